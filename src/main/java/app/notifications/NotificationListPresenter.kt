package app.notifications

import android.text.format.DateUtils
import app.base.BasePresenter
import app.core.AnalyticsUtils
import app.state.AppState
import app.ext.formatDate
import app.remote.calls.GetMessagesInteractor
import app.remote.calls.ReadNotificationInteractor
import app.statistic.DateFilterType
import app.storage.PrefsHelper
import app.ui.recycler.ListItem
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.NotificationModel
import ru.ixdavia.lidertrans.data.models.SortList
import ru.ixdavia.lidertrans.data.network.dto.PaginationList
import ru.ixdavia.lidertrans.data.network.dto.RequestData
import ru.ixdavia.lidertrans.data.network.dto.RequestOrderField
import ru.ixdavia.lidertrans.domain.params.GetMessagesParams
import java.util.Calendar
import java.util.Date

class NotificationListPresenter : BasePresenter<NotificationListView>(), NotificationListContract {
    private var totalCount: Int = 0
    private var loading = false
    private var startDate: Date? = null
    private var endDate: Date? = null
    /** The day of the last date header shown; a next page continues under it. */
    private var lastHeaderDate: Date? = null
    /** Counts fresh loads; a page answered after a newer fresh load started is dropped. */
    private var resets = 0

    private val readMarker = ReadNotificationInteractor()
    private val messagesLoader = GetMessagesInteractor()
    private val requestData = RequestData(orderInfo = listOf(RequestOrderField("ReceiveDateTime", false, true)))

    private var showRead : Boolean = true
    private var showUnread : Boolean = true

    private class DateDescComparator : Comparator<NotificationModel> {
        override fun compare(o1: NotificationModel, o2: NotificationModel): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    private fun insertDateHeaders(list: List<NotificationModel>): ArrayList<ListItem> {
        val result = ArrayList<ListItem>()

        // Undated items are dropped, and newest-first order keeps each day's items together under
        // a single header.
        val sorted = list.filter { it.date != null }.sortedWith(DateDescComparator())
        var current: Calendar = Calendar.getInstance()
        var tested: Calendar = Calendar.getInstance()

        var previousTime: Date? = lastHeaderDate
        previousTime?.let { current.time = it }
        for (item in sorted) {
            tested.time = item.date!!

            // A header is added before the list's first item and whenever the calendar day differs
            // from the last header's day (on a next page, the previous page's last one).
            if (previousTime == null
                || current[Calendar.YEAR] != tested[Calendar.YEAR]
                || current[Calendar.MONTH] != tested[Calendar.MONTH]
                || current[Calendar.DAY_OF_MONTH] != tested[Calendar.DAY_OF_MONTH]) {

                result += if (DateUtils.isToday(tested.time.time))
                    (SortList("Сегодня"))
                else
                    (SortList(tested.time.formatDate("dd.MM.yyyy")))

                previousTime = tested.time
                current.time = previousTime
            }
            result += item
        }
        lastHeaderDate = previousTime

        return result
    }

    override fun attachView(view: NotificationListView) {
        super.attachView(view)

        var str = PrefsHelper.getString(App.appContext, "lidertrans_settings", "notification_filter_type")

        if (str == null) {
            showRead = true
            showUnread = true
        }
        else {
            // Only the exact string "true" means general-only; any other stored value means
            // personal-only, and no value shows both.
            val filter =  str == "true"
            if (filter) {
                showRead = true
                showUnread = false
            } else {
                showRead = false
                showUnread = true
            }
        }

        getView()?.setFilter(showRead, showUnread)

        // Default range is the last month through the end of today, e.g. opened on 15 March it
        // covers 15 Feb 00:00:00 to 15 March 23:59:59.
        var calendar = Calendar.getInstance()

        calendar [Calendar.HOUR_OF_DAY] = 23
        calendar [Calendar.MINUTE] = 59
        calendar [Calendar.SECOND] = 59

        endDate = calendar.time

        calendar [Calendar.HOUR_OF_DAY] = 0
        calendar [Calendar.MINUTE] = 0
        calendar [Calendar.SECOND] = 0
        // The time of day is reset to midnight before stepping back a month, so the start covers
        // that whole day.
        calendar.add(Calendar.MONTH, -1)

        startDate = calendar.time

        getView()?.setDateRange(startDate!!, endDate!!)
    }

    override fun markAsRead(id: Long) {
        readMarker.execute(id) {
            it.fold({ message ->
                AnalyticsUtils.trackEvent("Read Message", message)
            }, { _ ->
                AppState.count = AppState.count - 1
            })
        }
    }

    fun resetPaging() {
        requestData.start = 0
        totalCount = 0
        lastHeaderDate = null
        resets++
    }

    override fun loadMessages(reset: Boolean) {
        if (reset) {
            resetPaging()
        }

        // Null requests both general and personal (isGeneral); otherwise true is general-only and
        // false is personal-only, as written by toggleFilter.
        var filter: Boolean? = null
        var str = PrefsHelper.getString(App.appContext, "lidertrans_settings", "notification_filter_type")
        if (str != null) {
            filter = str.toBoolean()
        }

        getView()?.showProgress(true)
        loading = true
        val asked = resets
        messagesLoader.execute(GetMessagesParams(requestData, filter, startDate, endDate)) page@{
            if (asked != resets) return@page
            getView()?.showProgress(false)
            loading = false

            it.fold({
                getView()?.showError(it)
            }, {
                // The offset advances by the received page size, so the next call continues after
                // the last item shown.
                this.requestData.start += it!!.list.size
                this.totalCount = it.totalCount

                val items = insertDateHeaders(it.list)
                getView()?.showItems(items, reset)
            })
        }
    }

    override fun getTotalCount(): Int {
        return totalCount
    }

    /** Messages loaded so far (the date headers between them not counted). */
    override fun getLoadedCount(): Int = requestData.start

    /**
     * A start after the current end is rejected, keeping (and showing again) the old start and
     * skipping the reload.
     */
    override fun setStartDate(date: Date) {
        endDate?.let {
            if (date > it) {
                getView()?.showError("Дата начала не может быть позже даты окончания")
                getView()?.setDateRange(startDate!!, it)
                return
            }
        }

        startDate = date

        loadMessages(true)
    }

    override fun isLoading(): Boolean {
        return loading
    }

    override fun getFilterDate(filterDateType: DateFilterType) = if (filterDateType == DateFilterType.START)
        startDate else endDate

    override fun toggleFilter(isRead: Boolean) {
        if (isRead) {
            showRead = !showRead
            // At least one of general (showRead) and personal (showUnread) always stays on; turning
            // off the last one turns it back on.
            if (!showRead && !showUnread) showRead = true
        }
        else {
            showUnread = !showUnread
            if (!showRead && !showUnread) showUnread = true
        }

        // The else branch is unreachable because one flag is always set; null stores "show both".
        val currentFilter = when {
            showRead && showUnread -> null
            showRead && !showUnread -> true
            !showRead && showUnread -> false
            else -> null
        }

        PrefsHelper.put(App.appContext, "lidertrans_settings", "notification_filter_type", currentFilter?.let { it.toString() })

        getView()?.setFilter(showRead, showUnread)

        loadMessages(true)
    }

    /**
     * An end before the current start is rejected without changing the range (shown again) or
     * reloading.
     */
    override fun setEndDate(date: Date) {
        startDate?.let {
            if (date < it) {
                getView()?.showError("Дата окончания не может быть раньше даты начала")
                getView()?.setDateRange(it, endDate!!)
                return
            }
        }

        endDate = date

        loadMessages(true)
    }

    companion object {
        /**
         * Built once on first access and shared by every view that attaches.
         */
        val instance : NotificationListPresenter by lazy(InstanceFactory())
    }

    private class InstanceFactory: () -> NotificationListPresenter {
        override fun invoke(): NotificationListPresenter {
            return NotificationListPresenter()
        }
    }
}
