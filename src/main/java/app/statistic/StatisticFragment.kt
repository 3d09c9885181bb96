/*
 * Shows bid statistics for a chosen date range in a list, and lets the user change the range with
 * date pickers or reload it by pull-to-refresh. Loading is handed to the shared presenter, and
 * results come back through the StatisticView callbacks. setDates fills the two date labels, and
 * showStatisticInfo replaces the list rows. The inspection-act, violation and bid-list callbacks
 * each turn their data into a pick-one dialog. onViewCreated wires the list, delegate and click
 * handlers before it asks for the first load. Each date pick updates its label, passes the date to
 * the presenter and reloads.
 */
package app.statistic

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseFragment
import app.jaltalin.BidInfoDelegate
import app.jaltalin.BidStatisticDelegate
import com.google.android.material.card.MaterialCardView
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.ids.ViewIds
import app.ui.recycler.DelegateListAdapter
import java.util.Calendar
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.BidStatistic
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo
import ru.ixdavia.lidertrans.data.models.CarInspectionActModel
import ru.ixdavia.lidertrans.data.models.ViolationStatisticModel
import app.storage.LocationDialogs

class StatisticFragment : BaseFragment<StatisticView, StatisticPresenter>(), StatisticView {
    private val adapter = DelegateListAdapter()

    /**
     * The shared instance, the one the menu resets the dates on before opening this screen.
     */
    private var statisticPresenter: StatisticPresenter = StatisticPresenterImpl.instance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, so the statistic menu would not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun getPresenter(): StatisticPresenter
        = statisticPresenter

    /**
     * The progress view belongs to the host activity's layout, not this fragment's, so it is
     * looked up through requireActivity.
     */
    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            show(requireActivity().findViewById(ViewIds.mainProgressView))
        } else {
            hide(requireActivity().findViewById(ViewIds.mainProgressView))
        }
    }

    override fun showError(message: String) {
        // Returns early while detached, because requireContext would throw when no context is
        // present.
        if (context == null) {
            return
        }

        LocationDialogs.showAlertDialog(requireContext(), message)
    }

    override fun getLayoutId(): Int
        = R.layout.main_statistic


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The background, card and label colors come from ThemeColors at runtime rather than from
        // the layout.
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)

        requireView().findViewById<MaterialCardView>(ViewIds.statisticCard)
            .setCardBackgroundColor(ContextCompat.getColor(requireContext(), ThemeColors.itemCardColor))
        requireView().findViewById<AppCompatTextView>(ViewIds.statisticStartDate)
            .setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        requireView().findViewById<AppCompatTextView>(ViewIds.statisticEndDate)
            .setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.contrastColor))
        requireView().findViewById<AppCompatTextView>(ViewIds.statisticLabel)
            .setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.secondaryTextColor))
        setContainerId(requireActivity().findViewById<FrameLayout>(ViewIds.fragmentContainer).id)

        // This is the one delegate registered here, so the list renders BidStatisticInfo rows.
        // Tapping a row sends its childKey to presenter.onSectionSelected.
        adapter.addDelegate(BidInfoDelegate(13, requireContext(), childClickListener))
        requireView().findViewById<RecyclerView>(ViewIds.statisticList).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                LinearLayoutManager.VERTICAL
            )
        )

        requireView().findViewById<RecyclerView>(ViewIds.statisticList).adapter = adapter

        requireView().findViewById<AppCompatTextView>(ViewIds.statisticStartDate).setOnClickListener {
            showDatePicker(DateFilterType.START)
        }

        requireView().findViewById<AppCompatTextView>(ViewIds.statisticEndDate).setOnClickListener {
            showDatePicker(DateFilterType.END)
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.statisticRefresh).setOnRefreshListener {
            // The swipe spinner is stopped at once, before the load starts. Refresh passes true to
            // loadStatistics, while the first load and date changes use the default argument.
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.statisticRefresh).isRefreshing = false
            presenter.loadStatistics(true)
        }

        // Runs after the adapter and listeners are attached, so results delivered to
        // showStatisticInfo land in a ready list.
        presenter.loadStatistics()
    }

    override fun setDates(dateFrom: String, dateTo: String) {
        requireView().findViewById<AppCompatTextView>(ViewIds.statisticStartDate).text = dateFrom
        requireView().findViewById<AppCompatTextView>(ViewIds.statisticEndDate).text = dateTo
    }

    override fun showStatisticInfo(statistics: MutableList<BidStatisticInfo>) {
        // Replaces the list content and then redraws every row with a full notifyDataSetChanged.
        adapter.setItems(statistics)

        adapter.notifyDataSetChanged()
    }

    override fun showInspectionActs(inspectionActs: ArrayList<CarInspectionActModel>) {
        // An empty result opens no dialog. Otherwise each act becomes "<title> от <dd.MM.yyyy>". A
        // null date prints as the text null, because the safe call yields null inside the string
        // template.
        if (inspectionActs.isNotEmpty()) {
            val items = inspectionActs.map {
                "${it.completeness.title} от ${it.date?.formatDate("dd.MM.yyyy")}"
            }

            showOptionsDialog(items)
        }
    }

    private fun showDatePicker(filterType: DateFilterType) {
        val calendar = Calendar.getInstance()
        // The picker opens on the date the presenter currently holds for that end of the range.
        // The same Calendar is captured and later changed in onDateSet.
        calendar.time = presenter.getDate(filterType)

        val datePickerDialog =
            DatePickerDialog(
                requireContext(),
                { _, year, month, day -> onDateSet(calendar, filterType, year, month, day) },
                calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
            )

        datePickerDialog.show()
    }

    override fun showBidList(dates: List<String>) {
        // An empty list opens no dialog. Otherwise the strings are shown exactly as received.
        if (dates.isNotEmpty()) {
            showOptionsDialog(dates)
        }
    }

    override fun showViolations(violations: ArrayList<ViolationStatisticModel>) {
        if (violations.isNotEmpty()) {
            val items = violations.map {
                "${it.violationType.title} от ${it.createDateTime?.formatDate("dd.MM.yyyy")}"
            }

            showOptionsDialog(items)
        }
    }

    /**
     * All three list callbacks share this dialog. A tap passes the row index to onOptionSelected.
     */
    private fun showOptionsDialog(items: List<String>) {
        AlertDialog.Builder(requireContext())
            .setItems(
                items.toTypedArray()
            ) { dialogInterface: DialogInterface, i: Int -> onOptionSelected(dialogInterface, i) }
            .create()
            .show()
    }

    private fun onDateSet(
        calendar: Calendar,
        filterType: DateFilterType,
        year: Int,
        month: Int,
        day: Int
    ) {
        // This set call changes only year, month and day. The time of day from the presenter's
        // date is kept.
        calendar.set(year, month, day)

        // Only the label and presenter date for the chosen end are updated. The other end keeps
        // its value.
        when (filterType) {
            DateFilterType.START -> {
                requireView().findViewById<AppCompatTextView>(ViewIds.statisticStartDate).text =
                    calendar.time.formatDate("dd.MM.yyyy")

                presenter.setFromDate(calendar.time)
            }
            DateFilterType.END -> {
                requireView().findViewById<AppCompatTextView>(ViewIds.statisticEndDate).text =
                    calendar.time.formatDate("dd.MM.yyyy")

                presenter.setToDate(calendar.time)
            }
            else -> {}
        }

        // Reloads after every pick, whichever end changed.
        presenter.loadStatistics()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The statistic menu is inflated before the base class adds any items of its own.
        inflater.inflate(R.menu.statistic_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Property initializers run during construction, so this listener is already set when
     * onViewCreated passes it to BidInfoDelegate, even though it is declared later.
     */
    private val childClickListener = object : BidInfoDelegate.OnBidInfoClickListener {
        override fun onBidInfoClick(item: BidStatisticInfo, position: Int) {
            presenter.onSectionSelected(item.childKey)
        }
    }

    private val expandClickListener = object : BidStatisticDelegate.OnBidClickListener {
        override fun onBidClick(item: BidStatistic, position: Int) {
            if (item.isExpanded) {
                for (i in item.statistics.indices) {
                    // Remove child items.
                    adapter.removeItem(position + 1)
                }
            } else {
                // Add childList item to list after position.
                adapter.addItems(position + 1, item.statistics)
            }

            item.isExpanded = !item.isExpanded

            adapter.notifyDataSetChanged()
        }
    }

    private fun onOptionSelected(dialogInterface: DialogInterface?, i: Int) {
    }
}
