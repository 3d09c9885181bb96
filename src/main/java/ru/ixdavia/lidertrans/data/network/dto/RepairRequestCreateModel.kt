/*
 * Body a driver fills in to create a repair request. All fields are mutable vars with defaults, so
 * an empty instance can be made first and filled in step by step.
 */
package ru.ixdavia.lidertrans.data.network.dto

import java.util.Date
import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType

/**
 * Separate comment fields hold the car, trailer, ref and gas notes. estimatedArrivalDate is a
 * Date, so its JSON text follows Gson's date handling rather than being a preformatted string.
 */
data class RepairRequestCreateModel(
    @SerializedName("Type")
    var type: DriverRepairRequestType = DriverRepairRequestType.CurrentRepair,
    @SerializedName("RepairServiceId")
    var repairServiceId: Long? = null,
    @SerializedName("EstimatedArrivalDate")
    var estimatedArrivalDate: Date? = null,
    @SerializedName("RequestReason")
    var requestReason: Int = 0,
    @SerializedName("DriverCarRepairComment")
    var driverCarRepairComment: String? = null,
    @SerializedName("DriverTrailerRepairComment")
    var driverTrailerRepairComment: String? = null,
    @SerializedName("DriverRefRepairComment")
    var driverRefRepairComment: String? = null,
    @SerializedName("DriverGasRepairComment")
    var driverGasRepairComment: String? = null,
    @SerializedName("AdditionalPhoneNumber")
    var additionalPhoneNumber: String? = null,
)
