/*
 * Holiday request body with the start and end dates as strings and an optional comment.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DriverHolidayRequestModel(
    @SerializedName("FromDate") var fromDate: String,
    @SerializedName("ToDate") var toDate: String,
    @SerializedName("Comment") var comment : String?
)
