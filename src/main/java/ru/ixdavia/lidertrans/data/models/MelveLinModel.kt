package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Dates and balances are plain strings and are not parsed here. Only the engine-hour and fuel
 * fields are numeric. The data and carData lists may never be null.
 */
data class MelveLinModel(
    @c_2("SettlementDate")
    val settlementDate: String?,
    @c_2("Organization")
    val organization: String?,
    @c_2("Driver")
    val driver: String?,
    @c_2("DriverNote")
    val driverNote: String?,
    @c_2("DismissalDateString")
    val dismissalDateString: String?,
    @c_2("InitialBalanceString")
    val initialBalanceString: String?,
    @c_2("BeginningDate")
    val beginningDate: String?,
    @c_2("InitialBalance")
    val initialBalance: String?,
    @c_2("EngineHour")
    val engineHour: Double?,
    @c_2("FuelOilDrain")
    val fuelOilDrain: Double?,
    @c_2("FuelOilFact")
    val fuelOilFact: Double?,
    @c_2("FuelOilCount")
    val fuelOilCount: Double?,
    @c_2("Data")
    val data: List<DataResult>,
    @c_2("CarData")
    val carData: List<CarData>,
)
