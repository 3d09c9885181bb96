/*
 * Describes one request with an id, a status enum, a date range kept as strings, and a comment.
 * Gson reads them from capitalized keys, and only the dates and the comment can be reassigned.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName
import ru.ixdavia.lidertrans.data.enums.DriverHolidayRequestStatus

data class LastHolidayRequestModel(
    @SerializedName("Id")
    val id: Long,

    @SerializedName("FromDate")
    var fromDate: String,

    @SerializedName("ToDate")
    var toDate: String,

    @SerializedName("Status")
    val status: DriverHolidayRequestStatus,

    @SerializedName("Comment")
    var comment: String
)
