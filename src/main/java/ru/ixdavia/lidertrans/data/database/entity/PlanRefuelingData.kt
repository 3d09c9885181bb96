package ru.ixdavia.lidertrans.data.database.entity

import com.google.gson.annotations.SerializedName as c_2

data class PlanRefuelingData(
    @field:c_2(value = "latitude", alternate = ["Latitude"])
    var latitude: Double,
    @field:c_2(value = "longitude", alternate = ["Longitude"])
    var longitude: Double,
    @field:c_2(value = "loadVolume", alternate = ["LoadVolume"])
    var loadVolume: Double,
    @field:c_2(value = "fuelName", alternate = ["FuelName"])
    var fuelName: String?,
    @field:c_2(value = "gasStationName", alternate = ["GasStationName"])
    var gasStationName: String?,
    @field:c_2(value = "message", alternate = ["Message"])
    var message: String?,
    @field:c_2(value = "bidId", alternate = ["BidId"])
    var bidId: Long?,
    @field:c_2(value = "gasStationType", alternate = ["GasStationType"])
    var gasStationType: String?,
    @field:c_2(value = "refLoadVolume", alternate = ["RefLoadVolume"])
    var refLoadVolume: Double?
) {
    /**
     * Outside the constructor, so equals and hashCode ignore it and copy() leaves it at 0; two
     * entries with equal fields compare equal whatever their ids.
     */
    var id: Long = 0
}
