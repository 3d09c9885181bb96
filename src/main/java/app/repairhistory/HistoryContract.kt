package app.repairhistory

import mvp.Presenter
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel

/** Loads the repair history and reports arrival at / end of repair in a service. */
interface HistoryContract : Presenter<HistoryView> {
    var totalCount: Int
    var isHasMore: Boolean
    fun loadHistory(byPassCache: Boolean = false)
    fun finishRepair(item: RepairServiceCheckModel)
    fun reportArrival(item: RepairServiceCheckModel)
}
