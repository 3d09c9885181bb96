/*
 * Shows the notification list with a general/personal filter and a start/end date range, driving
 * all data through NotificationListPresenter.instance. onViewCreated themes the views and calls
 * setupViews, which registers the item delegates, attaches the adapter and an endless-scroll
 * listener, and asks the presenter for the first page. The presenter calls back through view
 * methods such as showItems, setFilter and setDateRange. User actions go back to it as
 * toggleFilter, setStartDate, setEndDate, markAsRead and loadMessages. Filter and date click
 * listeners are bound only between onStart and onStop.
 */
package app.notifications

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.card.MaterialCardView
import java.util.Calendar
import java.util.Date
import app.base.BaseFragment
import app.core.ThemeColors
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import app.notification.NotificationAdapter
import app.notifications.details.NotificationDetailsDialog
import app.sort.SortAdapter
import app.statistic.DateFilterType
import app.storage.LocationDialogs
import app.ui.recycler.DelegateListAdapter
import app.ui.recycler.EndlessScrollListener
import app.ui.recycler.ListItem
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.models.NotificationModel

class NotificationsFragment : BaseFragment<NotificationListView, NotificationListContract>(),
    NotificationListView {

    override fun getLayoutId(): Int = R.layout.notification

    override fun getPresenter(): NotificationListContract =
        NotificationListPresenter.instance

    private val adapter = DelegateListAdapter()

    /**
     * Opens the details dialog for the tapped notification. If the notification was not yet read
     * (read is false or null), it tells the presenter and flips the local copy at that position,
     * so the row redraws without reloading the list. The cast assumes the tapped position holds a
     * NotificationModel.
     */
    private val itemClickListener = object : NotificationAdapter.OnItemClickListener {
        override fun onItemClick(model: NotificationModel, position: Int) {
            NotificationDetailsDialog().let {
                it.setModel(model)
                showDialog(it)
            }
            if (model.read != true) {
                presenter.markAsRead(model.id)
                (adapter.getItem(position) as NotificationModel).read = true
                adapter.notifyItemChanged(position)
            }
        }
    }

    private fun setupViews() {
        adapter.addDelegate(
            NotificationAdapter(
                4,
                requireContext(),
                itemClickListener
            )
        )
        adapter.addDelegate(
            SortAdapter(
                5,
                requireContext()
            )
        )
        // The same LinearLayoutManager instance goes to both the RecyclerView and the scroll
        // listener, so the listener works with the manager that actually lays out this list.
        val manager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.notificationsRecycler).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.notificationsRecycler).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.notificationsRecycler).addOnScrollListener(
            NotificationsScrollListener(manager, this)
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            .setOnRefreshListener { refreshData(this) }
        // First load, without the refresh flag; later pages come from the scroll listener calling
        // the same method.
        presenter.loadMessages()
    }

    companion object {
        /**
         * Feeds EndlessScrollListener from the presenter: total and loaded counts, and permission
         * for a further load only while the presenter reports it is not already loading.
         */
        class NotificationsScrollListener(
            manager: LinearLayoutManager,
            private val fragment: NotificationsFragment
        ) : EndlessScrollListener(manager) {
            override fun getTotalItemCount(): Int = fragment.presenter.getTotalCount()
            override fun getLoadedItemCount(): Int = fragment.presenter.getLoadedCount()
            override fun canLoadMore(): Boolean = !fragment.presenter.isLoading()
            override fun loadMore() {
                fragment.presenter.loadMessages()
            }
        }

        /**
         * Hides the swipe spinner at once rather than when data arrives, then asks the presenter
         * to load again with the refresh flag set.
         */
        private fun refreshData(fragment: NotificationsFragment) {
            fragment
                .requireView()
                .findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
                .setRefreshing(false)
            fragment.presenter.loadMessages(true)
        }

        /**
         * Filter taps only forward the choice, true for general and false for personal; the
         * underline views change when the presenter calls setFilter.
         */
        private fun onGeneralFilterClicked(fragment: NotificationsFragment, view: View) {
            fragment.presenter.toggleFilter(true)
        }

        private fun onPersonalFilterClicked(fragment: NotificationsFragment, view: View) {
            fragment.presenter.toggleFilter(false)
        }

        private fun onStartDateClick(fragment: NotificationsFragment, view: View) {
            fragment.showDatePicker(DateFilterType.START)
        }

        private fun onEndDateClick(fragment: NotificationsFragment, view: View) {
            fragment.showDatePicker(DateFilterType.END)
        }
    }

    /**
     * The picker opens on the presenter's current filter date for that side, or on today when none
     * is set. The chosen day is widened to the whole day: picking day 5 gives 00:00:00 of day 5 as
     * a start and 23:59:59 of day 5 as an end, so an end date equal to the start still covers that
     * day. The label is updated here directly, and then the date goes to the presenter.
     */
    private fun showDatePicker(filterDateType: DateFilterType) {
        val calendar = Calendar.getInstance()
        calendar.setTime(presenter.getFilterDate(filterDateType) ?: Date())
        val datePickerDialog = DatePickerDialog(
            requireContext(), { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)

                when (filterDateType) {
                    DateFilterType.START -> {
                        calendar.set(Calendar.HOUR_OF_DAY, 0) // 00:00:00 для начальной даты
                        calendar.set(Calendar.MINUTE, 0)
                        calendar.set(Calendar.SECOND, 0)
                        requireView().findViewById<AppCompatTextView>(R.id.startDateText).text =
                            calendar.time.formatDate("dd.MM.yyyy")
                        presenter.setStartDate(calendar.getTime())
                    }

                    DateFilterType.END -> {
                        calendar.set(Calendar.HOUR_OF_DAY, 23) // 23:59:59 для конечной даты
                        calendar.set(Calendar.MINUTE, 59)
                        calendar.set(Calendar.SECOND, 59)
                        requireView().findViewById<AppCompatTextView>(R.id.endDateText).text =
                            calendar.time.formatDate("dd.MM.yyyy")
                        presenter.setEndDate(calendar.getTime())

                    }

                    else -> {

                    }
                }
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePickerDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setHasOptionsMenu(true) lets the fragment take part in the host's options menu.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The progress view belongs to the activity layout, not to this fragment's view.
     */
    override fun showProgress(show: Boolean) {
        if (show) {
            show(requireActivity().findViewById(R.id.mainProgressView))
        } else {
            hide(requireActivity().findViewById(R.id.mainProgressView))
        }
    }

    override fun showError(message: String) {
        // Returns early when the fragment is detached, because requireContext would throw then.
        if (context == null) return
        LocationDialogs.showAlertDialog(requireContext(), message)
    }

    override fun setFilter(general: Boolean, personal: Boolean) {
        if (general) {
            show(requireView().findViewById(R.id.viewGeneralLine))
        } else {
            hide(requireView().findViewById(R.id.viewGeneralLine))
        }

        if (personal) {
            show(requireView().findViewById(R.id.viewPersonalLine))
        } else {
            hide(requireView().findViewById(R.id.viewPersonalLine))
        }
    }

    /**
     * Listeners are bound here and cleared in onStop, so filter and date taps reach the presenter
     * only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<LinearLayout>(R.id.viewPersonal)
            .setOnClickListener { view -> onPersonalFilterClicked(this, view) }
        requireView().findViewById<LinearLayout>(R.id.viewGeneral)
            .setOnClickListener { view -> onGeneralFilterClicked(this, view) }
        requireView().findViewById<AppCompatTextView>(R.id.startDateText)
            .setOnClickListener { view -> onStartDateClick(this, view) }
        requireView().findViewById<AppCompatTextView>(R.id.endDateText)
            .setOnClickListener { view -> onEndDateClick(this, view) }
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<LinearLayout>(R.id.viewPersonal).setOnClickListener(null)
        requireView().findViewById<LinearLayout>(R.id.viewGeneral).setOnClickListener(null)
        requireView().findViewById<AppCompatTextView>(R.id.startDateText).setOnClickListener(null)
        requireView().findViewById<AppCompatTextView>(R.id.endDateText).setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors come from ThemeColors resource ids, resolved through ContextCompat against the
        // current context.
        view.setBackgroundResource(ThemeColors.windowBackgroundColor)
        requireView().findViewById<MaterialCardView>(R.id.filterCard)
            .setCardBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    ThemeColors.itemCardColor
                )
            )
        requireView().findViewById<AppCompatTextView>(R.id.generalTitleText).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.personalTitleText).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.startDateText).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        requireView().findViewById<AppCompatTextView>(R.id.endDateText).setTextColor(
            ContextCompat.getColor(
                requireContext(),
                ThemeColors.contrastColor
            )
        )
        setContainerId(requireActivity().findViewById<FrameLayout>(R.id.fragmentContainer).id)
        requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).text =
            getString(R.string.notifications)

        // setupViews runs last, after theming, because it looks up views and starts the first
        // load.
        setupViews()
    }

    /**
     * With refresh the adapter is cleared first; otherwise the new page is appended.
     * notifyDataSetChanged redraws the whole list. The empty-list text shows only when the adapter
     * holds no items after the merge, e.g. after a refresh that returns zero items.
     */
    override fun showItems(notifications: ArrayList<ListItem>, refresh: Boolean) {
        if (refresh) {
            adapter.clear()
        }
        adapter.addAll(notifications)
        adapter.notifyDataSetChanged()
        if (adapter.getItemCount() == 0) {
            requireView().findViewById<AppCompatTextView>(R.id.emptyListText).setVisibility(View.VISIBLE)
            requireView().findViewById<AppCompatTextView>(R.id.emptyListText).setText("Список пуст")
        } else requireView().findViewById<AppCompatTextView>(R.id.emptyListText).setVisibility(View.GONE)
    }

    /**
     * Fills both labels in the same dd.MM.yyyy form the picker writes, so the labels look alike
     * whichever side set them.
     */
    override fun setDateRange(startDate: Date, endDate: Date) {
        requireView().findViewById<AppCompatTextView>(R.id.startDateText).text =
            startDate.formatDate("dd.MM.yyyy")
        requireView().findViewById<AppCompatTextView>(R.id.endDateText).text =
            endDate.formatDate("dd.MM.yyyy")
    }
}
