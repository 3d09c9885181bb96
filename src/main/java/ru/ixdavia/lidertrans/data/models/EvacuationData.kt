/*
 * Gson model of a delay flag with an optional day count, read from capitalized JSON keys.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class EvacuationData(
    @SerializedName("Delay")
    val delay: Boolean,
    @SerializedName("DelayDays")
    val delayDays: Int?
)
