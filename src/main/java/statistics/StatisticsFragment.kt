/*
 * Shows a two-tab statistics screen whose tabs swap a child container between StatisticFragment
 * (tab 0) and DetailedStatisticFragment (tab 1), each added with its class name as tag.
 * onViewCreated sets the activity toolbar title, places the first page or re-selects tab 1 when
 * the detailed page is already present, and styles the tabs. The tab listener is attached in
 * onStart and removed in onStop, so pages are swapped only while the fragment is started. The
 * options item sm_feedback opens FeedbackListFragment.
 */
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
import app.melvelin.DetailedStatisticFragment
import app.feedback2.FeedbackListFragment
import app.statistic.StatisticFragment
import app.ids.ViewIds
import app.update.ProgressView
import com.google.android.material.tabs.TabLayout
import ru.ixdavia.lidertrans.R

class StatisticsFragment : BaseFragment<Any, StatisticsViewModel>(), ProgressView {

    /**
     * Taken from StatisticsViewModelImpl's single lazy instance, so every StatisticsFragment
     * shares the same view model.
     */
    private val viewModel: StatisticsViewModel = StatisticsViewModelImpl.getInstance()

    override fun getPresenter() = viewModel

    override fun getLayoutId() = R.layout.statistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onOptionsItemSelected is not invoked for menu clicks.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        R.id.sm_feedback -> openFragment(FeedbackListFragment())
        }
        // The super result is returned even when sm_feedback was handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).addOnTabSelectedListener(tabListener)
    }

    override fun onStop() {
        super.onStop()
        // Removes the same object added in onStart, so a stopped fragment never reacts to tab
        // changes.
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).removeOnTabSelectedListener(tabListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)

        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = getString(R.string.statistics)
        // Hands the base class the activity's fragmentContainer id, not statisticsContainer.
        setContainerId(requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id)

        // StatisticFragment is added only when no child fragment exists yet; otherwise nothing new is placed in
        // statisticsContainer here.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction()
                    .replace(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, StatisticFragment(),
                            StatisticFragment::class.java.name)
                    .commit()
        } else if (childFragmentManager.findFragmentByTag(DetailedStatisticFragment::class.java.name) != null) {
            // The driver sheet page is already shown, so its tab has to be selected again
            requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).getTabAt(1)?.select()
        }

        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).setBackgroundResource(ThemeColors.itemCardColor)
        requireView().findViewById<TabLayout>(ViewIds.statisticsTabLayout).setTabTextColors(ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), ThemeColors.contrastColor)))

    }

    /**
     * Kept in a property so that add and remove receive one identical object.
     */
    private val tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        // Tapping the current tab again reaches only this empty method, so the page is not
        // rebuilt.
        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab ?: return
            // 0 shows StatisticFragment, 1 DetailedStatisticFragment; any other value leaves
            // tr null and commit() is skipped.
            val tr = when (tab.position) {
            0 -> childFragmentManager.beginTransaction()
             .replace(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, StatisticFragment(),  StatisticFragment::class.java.name)
            1 -> childFragmentManager.beginTransaction()
                .replace(requireView().findViewById<FrameLayout>(ViewIds.statisticsContainer).id, DetailedStatisticFragment(), DetailedStatisticFragment::class.java.name)
            else -> null
            }
            tr?.commit()
        }

    }

}
