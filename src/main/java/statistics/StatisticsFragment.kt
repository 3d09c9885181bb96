package statistics

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.core.ThemeColors
import app.melvelin.MelveLinStatisticsFragment
import app.feedback2.FeedbackListFragment
import app.statistic.StatisticFragment
import app.ids.ViewIds
import app.update.ProgressView
import com.google.android.material.tabs.TabLayout
import ru.ixdavia.lidertrans.R

class StatisticsFragment : BaseFragment<Any, StatisticsViewModel>(), ProgressView {

    /**
     * A single shared instance, so its state outlives this fragment and is common to every
     * StatisticsFragment.
     */
    override val viewModel: StatisticsViewModel = StatisticsViewModelImpl.getInstance()

    override fun getLayoutId() = R.layout.statistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected is not called for this fragment's menu items.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        R.id.sm_feedback -> showFragment(FeedbackListFragment())
        }
        // The super call also runs for sm_feedback, and its result is what gets returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).h(tabListener)
    }

    override fun onStop() {
        super.onStop()
        // Same tabListener instance as in onStart, so each start is paired with one stop.
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).J(tabListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)

        D2().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = f1(R.string.statistics)
        setContainerId(D2().findViewById<FrameLayout>(ViewIds.activityContainer).id)

        // StatisticFragment is added only when r0() is empty; otherwise nothing new is placed in
        // statisticsContainer here.
        if (E0().r0().isEmpty()) {
            E0().m()
                    .q(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, StatisticFragment(),
                            StatisticFragment::class.java.name)
                    .h()
        } else if (E0().h0(MelveLinStatisticsFragment::class.java.name) != null) {
            // The driver sheet page is already shown, so its tab has to be selected again
            val tab: TabLayout.g_2? = requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).B(1)
            tab?.l()
        }

        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).setBackgroundResource(ThemeColors.itemCardColor)
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).setTabTextColors(ColorStateList.valueOf(
            ContextCompat.getColor(E2(), ThemeColors.contrastColor)))

    }

    private val tabListener: TabLayout.d_2 = object : TabLayout.d_2 {
        override fun c(tab: TabLayout.g_2?) {}
        override fun a(tab: TabLayout.g_2?) {}

        override fun b(tab: TabLayout.g_2?) {
            tab ?: return
            // 0 shows StatisticFragment, 1 MelveLinStatisticsFragment; any other value leaves
            // tr null and h() is skipped.
            val tr = when (tab.g()) {
            0 -> E0().m()
             .q(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, StatisticFragment(),  StatisticFragment::class.java.name)
            1 -> E0().m()
                .q(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, MelveLinStatisticsFragment(), MelveLinStatisticsFragment::class.java.name)
            else -> null
            }
            tr?.h()
        }

    }

}
