/*
 * Holds a car name with its mileage and money figures, which may be null.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class CarData(
    @SerializedName("Car") val car: String,
    @SerializedName("Mileage") val mileage: Double?,
    @SerializedName("Accrued") val accrued: Double?,
    @SerializedName("Bid") val bid: Double?,
    @SerializedName("Remain") val remain: Double?
)
