/*
 * Gson writes both dates under the keys FromDate and ToDate; both are required and can be
 * reassigned.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName
import java.util.Date

data class StatisticRequestData(
    @SerializedName("FromDate") var fromDate: Date,
    @SerializedName("ToDate") var toDate: Date
)
