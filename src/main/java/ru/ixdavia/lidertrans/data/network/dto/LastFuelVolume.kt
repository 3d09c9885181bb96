/*
 * Holds the latest fuel volume and its date string, both nullable. Gson accepts either the
 * capitalized or the camelCase spelling of each key.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class LastFuelVolume(
    @SerializedName(
        alternate = ["lastFuelLevelVolume"],
        value = "LastFuelLevelVolume"
    )
    val fuelVolume: Double?,
    @SerializedName(
        alternate = ["lastFuelLevelFixDate"],
        value = "LastFuelLevelFixDate"
    )
    val fuelVolumeDate: String?
)
