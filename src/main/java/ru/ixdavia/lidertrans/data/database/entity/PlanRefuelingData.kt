/*
 * Carries one planned refuelling stop, with its coordinates, load volumes, fuel, station, message
 * and bid, as read by Gson from JSON.
 */
package ru.ixdavia.lidertrans.data.database.entity

import com.google.gson.annotations.SerializedName

/**
 * Each field accepts either a lowercase or a capitalised JSON key through its alternate names.
 * When writing, Gson uses the lowercase value name.
 */
data class PlanRefuelingData(
    @field:SerializedName(value = "latitude", alternate = ["Latitude"])
    var latitude: Double,
    @field:SerializedName(value = "longitude", alternate = ["Longitude"])
    var longitude: Double,
    @field:SerializedName(value = "loadVolume", alternate = ["LoadVolume"])
    var loadVolume: Double,
    @field:SerializedName(value = "fuelName", alternate = ["FuelName"])
    var fuelName: String?,
    @field:SerializedName(value = "gasStationName", alternate = ["GasStationName"])
    var gasStationName: String?,
    @field:SerializedName(value = "message", alternate = ["Message"])
    var message: String?,
    @field:SerializedName(value = "bidId", alternate = ["BidId"])
    var bidId: Long?,
    @field:SerializedName(value = "gasStationType", alternate = ["GasStationType"])
    var gasStationType: String?,
    @field:SerializedName(value = "refLoadVolume", alternate = ["RefLoadVolume"])
    var refLoadVolume: Double?
) {
    /**
     * Declared in the body, so equals, hashCode and copy leave it out.
     */
    var id: Long = 0
}
