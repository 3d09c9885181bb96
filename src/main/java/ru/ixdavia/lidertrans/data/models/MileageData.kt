/*
 * Holds one mileage record that Gson maps from JSON keys such as Car, Mileage and Accrued.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String, and only note is declared non-null.
 */
data class MileageData(
    @SerializedName("Car")
    val car: String?,
    @SerializedName("TariffRate")
    val tariffRate: String?,
    @SerializedName("Mileage")
    val mileage: String?,
    @SerializedName("Note")
    val note: String,
    @SerializedName("Document")
    val document: String?,
    @SerializedName("Accrued")
    val accrued: String?
)
