/*
 * Gson maps a result of string totals and balances, an end date, and three row lists of
 * MileageData, WithheldData and OutputData.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

/**
 * Totals, balance and date stay strings as received, so no number or date parsing happens in this
 * model.
 */
data class DataResult(
    @SerializedName("TotalAccrued") val totalAccrued: String?,
    @SerializedName("TotalWithheld") val totalWithheld: String?,
    @SerializedName("TotalPayments") val totalPayments: String?,
    @SerializedName("FinalBalance") val finalBalance: String?,
    @SerializedName("FinalBalanceString") val finalBalanceString: String?,
    @SerializedName("EndDate") val endDate: String?,
    @SerializedName("MileageData") val mileageData: List<MileageData>,
    @SerializedName("WithheldData") val withheldData: List<WithheldData>,
    @SerializedName("OutputData") val outputData: List<OutputData>
)
