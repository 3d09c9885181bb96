package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as JsonKey

data class AppSetting(
    @JsonKey("ApplicationVersion") val applicationVersion: String? = null,
    @JsonKey("EnterLoadPointTimer") val enterLoadPointTimer: Int? = null,
    @JsonKey("GeozoneMinRadius") val geozoneMinRadius: Float? = null,
) {
    /**
     * Each constant repeats a JsonKey name above, so rename both together.
     */
    companion object {
        const val ENTER_LOAD_POINT_TIMER = "EnterLoadPointTimer"
        const val GEOZONE_RADIUS = "GeozoneMinRadius"
        const val APPLICATION_VERSION = "ApplicationVersion"
    }
}
