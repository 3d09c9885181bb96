package app.notifications

import app.statistic.DateFilterType
import mvp.Presenter
import java.util.Date

/** Pages of messages for the chosen filter and date range; marks messages read. */
interface NotificationListContract : Presenter<NotificationListView> {
    fun markAsRead(id: Long)
    fun loadMessages(reset: Boolean = false)
    fun getTotalCount(): Int
    fun getLoadedCount(): Int
    fun isLoading(): Boolean
    fun setStartDate(date: Date)
    fun setEndDate(date: Date)
    fun getFilterDate(filterDateType: DateFilterType): Date?
    fun toggleFilter(isRead: Boolean)
}
