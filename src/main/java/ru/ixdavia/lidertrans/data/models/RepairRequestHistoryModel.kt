package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

import com.google.gson.annotations.SerializedName as c_2

import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestServiceStatus
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestStatus
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType
import ru.ixdavia.lidertrans.data.network.dto.RepairService

/**
 * Only id, number, type, status, requestReason and createDate are non-null. All dates stay raw
 * strings with no parsing here. A null repairServices list is distinct from an empty one.
 */
data class RepairRequestHistoryModel(
    @field:c_2("Id") val id: Long,
    @field:c_2("Number") val number: String,
    @field:c_2("Type") val type: DriverRepairRequestType,
    @field:c_2("Status") val status: DriverRepairRequestStatus,
    @field:c_2("RequestReason") val requestReason: String,
    @field:c_2("CreateDate") val createDate: String,
    @field:c_2("CompleteDate") val completeDate: String?,
    @field:c_2("RepairStartDate") val repairStartDate: String?,
    @field:c_2("DecidedByComment") val decidedByComment: String?,
    @field:c_2("CompletedByComment") val completedByComment: String?,
    @field:c_2("RepairServices") val repairServices: List<RepairService>?,
    @field:c_2("RepairPlanFinishDate") val repairPlanFinishDate: String?,
    @field:c_2("ServiceStatus") val serviceStatus: DriverRepairRequestServiceStatus?
) : ListItem {
    /**
     * Every history entry reports the same fixed type 19, unlike SortList's 5.
     */
    override fun getType(): Int {
        return 19
    }
}
