/*
 * Repair location as Gson reads it: id, name and geozone, with working hours and description that
 * may be null.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class TiRepairModel(
    @field:SerializedName("Id") val id: Long,
    @field:SerializedName("Name") val name: String,
    @field:SerializedName("Geozone") val geozone: Geozone,
    @field:SerializedName("WorkTime") val workTime: String?,
    @field:SerializedName("Description") val description: String?
)
