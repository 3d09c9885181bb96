package app.statistic

import app.update.ProgressView
import ru.ixdavia.lidertrans.data.models.BidStatisticInfo
import ru.ixdavia.lidertrans.data.models.CarInspectionActModel
import ru.ixdavia.lidertrans.data.models.ViolationStatisticModel

/** The statistics summary for a date range and the lists behind its rows. */
interface StatisticView : ProgressView {
    fun setDates(dateFrom: String, dateTo: String)
    fun showBidList(dates: List<String>)
    fun showInspectionActs(inspectionActs: ArrayList<CarInspectionActModel>)
    fun showViolations(violations: ArrayList<ViolationStatisticModel>)
    fun showError(message: String)
    fun showStatisticInfo(statistics: MutableList<BidStatisticInfo>)
}
