package app.melvelin

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo

/** The driver sheet: its months and the rows of the chosen one. */
interface MelveLinView : ProgressView {
    fun setBidStatistics(items: MutableList<BidStatisticInfo>)
    fun showError(message: String)
    fun setDates(dates: Array<String>)
}
