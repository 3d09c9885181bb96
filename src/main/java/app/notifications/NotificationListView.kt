package app.notifications

import app.ui.recycler.ListItem
import app.update.ProgressView
import java.util.Date

/** The notification list with its general / personal filter and date range. */
interface NotificationListView : ProgressView {
    fun setFilter(general: Boolean, personal: Boolean)
    fun setDateRange(startDate: Date, endDate: Date)
    fun showError(message: String)
    fun showItems(items: ArrayList<ListItem>, refresh: Boolean)
}
