/*
 * Gson maps a repair service with its name, address and optional geozone. It also holds the
 * estimated, planned, automatic and actual arrival and leave times, all as raw nullable strings.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.models.Geozone

/**
 * Nothing here parses the date strings, so any caller that needs times must convert them itself.
 */
data class RepairService(
    @SerializedName("Id") val id: Long,
    @SerializedName("Name") val name: String,
    @SerializedName("Address") val address: String,
    @SerializedName("Geozone") val geozone: Geozone?,
    @SerializedName("EstimatedArrivalServiceDate") val estimatedArrivalServiceDate: String?,
    @SerializedName("RepairPlanFinishServiceDate") val repairPlanFinishServiceDate: String?,
    @SerializedName("AutoArriveDate") val autoArriveDate: String?,
    @SerializedName("AutoLeaveDate") val autoLeaveDate: String?,
    @SerializedName("FactEnterDate") val factEnterDate: String?,
    @SerializedName("FactLeaveDate") val factLeaveDate: String?,
)
