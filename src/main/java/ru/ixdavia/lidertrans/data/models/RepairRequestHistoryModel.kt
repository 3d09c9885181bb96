/*
 * Holds one entry of the repair request history as Gson fills it from PascalCase JSON keys, and
 * also serves as a recycler list item with a fixed view type.
 */
package ru.ixdavia.lidertrans.data.models

import app.ui.recycler.ListItem

import com.google.gson.annotations.SerializedName

import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestServiceStatus
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestStatus
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType
import ru.ixdavia.lidertrans.data.network.dto.RepairService

/**
 * Type, status and service status are enums; all dates stay raw strings, unparsed here, and every
 * field typed nullable, including the service list, may be null.
 */
data class RepairRequestHistoryModel(
    @field:SerializedName("Id") val id: Long,
    @field:SerializedName("Number") val number: String,
    @field:SerializedName("Type") val type: DriverRepairRequestType,
    @field:SerializedName("Status") val status: DriverRepairRequestStatus,
    @field:SerializedName("RequestReason") val requestReason: String,
    @field:SerializedName("CreateDate") val createDate: String,
    @field:SerializedName("CompleteDate") val completeDate: String?,
    @field:SerializedName("RepairStartDate") val repairStartDate: String?,
    @field:SerializedName("DecidedByComment") val decidedByComment: String?,
    @field:SerializedName("CompletedByComment") val completedByComment: String?,
    @field:SerializedName("RepairServices") val repairServices: List<RepairService>?,
    @field:SerializedName("RepairPlanFinishDate") val repairPlanFinishDate: String?,
    @field:SerializedName("ServiceStatus") val serviceStatus: DriverRepairRequestServiceStatus?
) : ListItem {
    /**
     * Every instance returns 19, so all history entries share one view type, distinct from the 5
     * that SortList returns.
     */
    override fun getType(): Int {
        return 19
    }
}
