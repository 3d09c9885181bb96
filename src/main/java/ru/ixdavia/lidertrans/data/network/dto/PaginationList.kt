package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

/**
 * A page of rows and the total count of rows on the server. Built by the deserializer as
 * (data, recordsTotal), read as list / totalCount; Gson names them "List" and "TotalCount".
 */
data class PaginationList<T>(
    @SerializedName("List") val data: List<T>,
    @SerializedName("TotalCount") val recordsTotal: Int
) {
    val list: List<T> get() = data
    val totalCount: Int get() = recordsTotal
}
