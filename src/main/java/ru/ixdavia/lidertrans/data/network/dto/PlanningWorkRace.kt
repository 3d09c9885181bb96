/*
 * Gson maps one planning work race from JSON, turning the capitalised keys into fields. The date
 * stays a raw nullable string, and the coordinates are plain doubles.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class PlanningWorkRace(
    @SerializedName("Id") val id: Long,
    @SerializedName("Date") val date: String?,
    @SerializedName("Latitude") val latitude: Double,
    @SerializedName("Longitude") val longitude: Double,

    @SerializedName("DriverName") val driverName: String?,
    @SerializedName("DriverPhoneNumber") val driverPhoneNumber: String?
)
