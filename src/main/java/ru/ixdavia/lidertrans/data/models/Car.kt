/*
 * Holds a car read through Gson from capitalized JSON keys.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only id and odometer lack defaults; the text fields default to null.
 */
data class Car(
    @SerializedName("Id") var id: Long,
    @SerializedName("Number") var govNumber: String? = null,
    @SerializedName("OdometerValue") var odometer: Int,
    @SerializedName("Brand") var brand: String? = null,
    @SerializedName("IModel") var model: String? = null,
    @SerializedName("Registration") var registration: String? = null
)
