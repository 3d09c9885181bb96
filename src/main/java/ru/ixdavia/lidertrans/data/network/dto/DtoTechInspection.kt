/*
 * Describes one location record with an id, non-null coordinates and optional address, comment and
 * work-time text. Gson maps each field from its capitalized JSON key.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoTechInspection(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("Address")
    val address: String?,
    @SerializedName("Latitude")
    val latitude: Double,
    @SerializedName("Longitude")
    val longitude: Double,
    @SerializedName("Comment")
    val comment: String?,
    @SerializedName("WorkTime")
    val workTime: String?
)
