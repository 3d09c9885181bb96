/*
 * Defines the presenter calls behind the repair-request form, tied to a RepairRequestView through
 * Presenter's attach and detach. The setters and the reason toggle record the request one piece at
 * a time, and createRepairRequest then takes one extra text.
 */
package repairrequest

import mvp.Presenter
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType
import java.util.Date

/** Builds and sends a repair request. */
interface RepairRequestContract : Presenter<RepairRequestView> {
    fun setRepairType(type: DriverRepairRequestType)
    fun setRepairComments(carComment: String?, trailerComment: String?, refComment: String?, gasComment: String?)
    fun setEstimatedArrivalDate(date: Date)
    fun setRepairService(mapObject: MapObject)
    fun onRepairReasonToggled(id: Int, checked: Boolean)
    fun setCurrentRepair(current: Boolean)
    fun loadDataForCreation()
    fun loadAvailableServices()
    fun createRepairRequest(additional: String)
}
