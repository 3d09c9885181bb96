/*
 * Holds optional settings that Gson binds through SerializedName keys; each field defaults to
 * null, so a key absent from the input leaves it null, and the companion constants repeat those
 * key strings.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class AppSetting(
    @SerializedName("ApplicationVersion") val applicationVersion: String? = null,
    @SerializedName("EnterLoadPointTimer") val enterLoadPointTimer: Int? = null,
    @SerializedName("GeozoneMinRadius") val geozoneMinRadius: Float? = null,
) {
    /**
     * Each constant repeats a SerializedName key above, so rename both together.
     */
    companion object {
        const val ENTER_LOAD_POINT_TIMER = "EnterLoadPointTimer"
        const val GEOZONE_RADIUS = "GeozoneMinRadius"
        const val APPLICATION_VERSION = "ApplicationVersion"
    }
}
