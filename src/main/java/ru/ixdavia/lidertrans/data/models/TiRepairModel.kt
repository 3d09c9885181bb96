package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * geozone is required, but workTime and description may be null.
 */
data class TiRepairModel(
    @field:c_2("Id") val id: Long,
    @field:c_2("Name") val name: String,
    @field:c_2("Geozone") val geozone: Geozone,
    @field:c_2("WorkTime") val workTime: String?,
    @field:c_2("Description") val description: String?
)
