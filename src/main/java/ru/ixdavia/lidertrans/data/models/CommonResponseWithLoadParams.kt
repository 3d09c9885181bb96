/*
 * Gson-mapped list response holding the data items plus the recordsTotal, recordsFiltered and draw
 * integer fields.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class CommonResponseWithLoadParams<T>(
    @SerializedName("data") var data: List<T>,
    @SerializedName("recordsTotal") val recordsTotal: Int,
    @SerializedName("recordsFiltered") val recordsFiltered: Int,
    @SerializedName("draw") val draw: Int
)
