/*
 * One sort rule for a table column, keyed by data index. Gson reads and writes nullsInEnd under
 * the JSON key NullInEnd.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoDataTableOrderInfo(
    @SerializedName("DataIndex")
    val dataIndex: String,
    @SerializedName("IsDesc")
    val isDesc: Boolean,
    @SerializedName("NullInEnd")
    val nullsInEnd: Boolean,
)
