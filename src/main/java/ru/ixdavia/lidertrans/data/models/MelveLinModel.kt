/*
 * Gson maps capitalized JSON keys to this record. It holds settlement, organization and driver
 * text fields, engine-hour and fuel figures as nullable doubles, and two nested lists of
 * DataResult and CarData rows.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Only data and carData are declared non-nullable; every scalar field may be null. InitialBalance
 * and InitialBalanceString are both kept as strings, so no number parsing happens here.
 */
data class MelveLinModel(
    @SerializedName("SettlementDate")
    val settlementDate: String?,
    @SerializedName("Organization")
    val organization: String?,
    @SerializedName("Driver")
    val driver: String?,
    @SerializedName("DriverNote")
    val driverNote: String?,
    @SerializedName("DismissalDateString")
    val dismissalDateString: String?,
    @SerializedName("InitialBalanceString")
    val initialBalanceString: String?,
    @SerializedName("BeginningDate")
    val beginningDate: String?,
    @SerializedName("InitialBalance")
    val initialBalance: String?,
    @SerializedName("EngineHour")
    val engineHour: Double?,
    @SerializedName("FuelOilDrain")
    val fuelOilDrain: Double?,
    @SerializedName("FuelOilFact")
    val fuelOilFact: Double?,
    @SerializedName("FuelOilCount")
    val fuelOilCount: Double?,
    @SerializedName("Data")
    val data: List<DataResult>,
    @SerializedName("CarData")
    val carData: List<CarData>,
)
