/*
 * Gson maps the data for creating a repair request, with car and trailer each carried as an id and
 * a number.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null.
 */
data class DataForCreationRepairRequest(
    @SerializedName("ActiveBidId") val activeBidId: Long?,
    @SerializedName("CarId") val carId: Long?,
    @SerializedName("CarNumber") val carNumber: String?,
    @SerializedName("TrailerId") val trailerId: Long?,
    @SerializedName("TrailerNumber") val trailerNumber: String?,
    @SerializedName("DriverFullFIO") val driverFullFIO: String?,
    @SerializedName("DriverPhone") val driverPhone: String?
)
