/*
 * Shows per-month bid statistics. Once the view exists it asks the presenter for a list of date
 * strings and turns each one into a checkable month chip. The index of the checked chip is sent
 * back to the presenter, and rows arrive through setBidStatistics. Each newly checked chip first
 * empties the adapter, so rows from the previous month are not left on screen. Rows with feedback
 * open a feedback screen through the parent StatisticsFragment, so this fragment must be its
 * child.
 */
package app.melvelin

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.jaltalin.BidInfoDelegate
import app.jaltalin.BidStatisticDelegate
import app.core.ThemeColors
import app.ext.hide
import app.ext.show
import app.ext.toDate
import app.feedback.FeedbackFragment
import app.ids.ViewIds
import app.storage.LocationDialogs
import app.ui.recycler.DelegateListAdapter
import app.state.AppState
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.BidStatistic
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo
import ru.ixdavia.lidertrans.data.models.DtoFeedbackList
import statistics.StatisticsFragment
import java.util.ArrayList
import java.util.Calendar

class DetailedStatisticFragment : BaseFragment<MelveLinView, MelveLinContract>(),
    MelveLinView {

    /**
     * Returned by getPresenter; every data request in this fragment goes through this instance.
     */
    private var presenter: MelveLinContract = MelveLinPresenter()
    private val adapter = DelegateListAdapter()

    private val feedbackListener = object : BidInfoDelegate.OnBidInfoClickListener {
        override fun onBidInfoClick(model: BidStatisticInfo, position: Int) {
            // A row without feedback ignores the click. Any feedback that is not a DtoFeedbackList throws
            // ClassCastException at the cast.
            model.feedback ?: return
            val feedback = model.feedback as DtoFeedbackList
            (parentFragment as StatisticsFragment).openFragment(FeedbackFragment.newInstance(feedback))
        }
    }

    private val statisticListener = object : BidStatisticDelegate.OnBidClickListener {
        override fun onBidClick(model: BidStatistic, position: Int) {
            // Clicks on statistic rows are ignored
        }
    }

    private val chipCheckListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            button ?: return
            // Only a chip becoming checked acts and unchecks are ignored. The tag holds the chip's
            // index into the dates array, as set in setDates.
            if (checked) {
                adapter.clear()
                adapter.notifyDataSetChanged()
                presenter.onDateSelected(button.tag as Int)
            }
        }
    }

    /**
     * Bound as the refresh listener in onStart, so a pull gesture only hides the spinner and
     * nothing is reloaded.
     */
    private fun stopRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Replaces the adapter's items and redraws every row, because no finer change notification is
     * sent.
     */
    override fun setBidStatistics(items: MutableList<BidStatisticInfo>) {
        adapter.setItems(items = items)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int
        = R.layout.detailed_statistic

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            // The progress view is looked up in the activity's layout, not this fragment's view.
            requireActivity()
                .findViewById<View>(ViewIds.mainProgressView)
                .show()
        } else {
            requireActivity()
                .findViewById<View>(ViewIds.mainProgressView)
                .hide()
        }
    }

    override fun showError(message: String) {
        // When context is null, the message is dropped and no dialog is shown.
        if (context == null) return
        LocationDialogs.showAlertDialog(context = requireContext(), text = message)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(
            this::stopRefresh
        )
    }

    override fun onStop() {
        super.onStop()
        // This undoes the listener set in onStart, so the two stay paired.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout).setOnRefreshListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        requireView().findViewById<AppCompatTextView>(ViewIds.titleText)
            .setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        // Both delegates are registered before the adapter is attached and before loadDates runs,
        // so rows from the first date request can be bound.
        adapter.addDelegate(BidInfoDelegate(13, requireContext(), feedbackListener))
        adapter.addDelegate(BidStatisticDelegate(14, requireContext(), statisticListener))
        with(requireView().findViewById<RecyclerView>(ViewIds.recyclerView)) {
            this.addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
        }
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        presenter.loadDates()
    }

    override fun getPresenter(): MelveLinContract {
        return presenter
    }

    override fun setDates(dates: Array<String>) {
        // Removes chips from an earlier call, so repeated setDates calls do not stack chips.
        requireView().findViewById<ChipGroup>(ViewIds.chipGroup).removeAllViewsInLayout()
        val c = Calendar.getInstance()
        dates.forEachIndexed { index, date ->
            val chip = Chip(requireContext()).apply {
                // Id and tag both equal the position in dates. chipCheckListener reads the tag
                // back as an Int, so the third chip sends 2.
                id = index
                tag = index
                isCheckable = true
                // An unparsable date leaves the apply block early. The chip is built but never
                // added, gets no listener and is not checked, so if dates[0] fails, no month is
                // selected at first.
                c.time = date.toDate() ?: return@forEachIndexed
                // Calendar.MONTH is zero-based, so January gives 0 and picks the first entry of
                // monthNames().
                val month = c.get(Calendar.MONTH)
                text = AppState.monthNames()[month]
                setOnCheckedChangeListener(chipCheckListener)
                // Checking the first chip after its listener is set fires chipCheckListener. That
                // clears the list and requests index 0, so the first month loads without a tap.
                if (index == 0) {
                    this.isChecked = true
                }
            }
            requireView().findViewById<ChipGroup>(ViewIds.chipGroup).addView(chip)
        }
    }
}
