/*
 * Holds one geozone that Gson reads from JSON with capitalized keys such as Radius, CenterLatitude
 * and GeozoneType.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only address and name are nullable and default to null; radius, coordinates and geozoneType are
 * primitives.
 */
data class Geozone(
    @SerializedName("Radius")
    val radius: Int,
    @SerializedName("CenterLatitude")
    val latitude: Double,
    @SerializedName("CenterLongitude")
    val longitude: Double,
    @SerializedName("GeozoneType")
    val geozoneType: Int,
    @SerializedName("Address")
    val address: String? = null,
    @SerializedName("Name")
    val name: String? = null
)
