/*
 * Gson-mapped set of fuel readings: engine hours, mileage and three tank values as doubles, plus
 * an optional fuel level sensor value.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * The JSON key Id is read into burnoutId, and fuelLevelSensorData is the only nullable field.
 */
data class DtoFuelTestimony(
    @SerializedName("Id")
    val burnoutId: Long,
    @SerializedName("EngineHours")
    val engineHours: Double,
    @SerializedName("Mileage")
    val mileage: Double,
    @SerializedName("LeftTank")
    val leftTank: Double,
    @SerializedName("RightTank")
    val rightTank: Double,
    @SerializedName("AdditionalTank")
    val additionalTank: Double,
    @SerializedName("FuelLevelSensorData")
    val fuelLevelSensorData: Double?,
)
