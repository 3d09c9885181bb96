package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

/**
 * A page of rows and the total count of rows on the server; Gson names them "List" and
 * "TotalCount".
 */
data class PaginationList<T>(
    @SerializedName("List") val list: List<T>,
    @SerializedName("TotalCount") val totalCount: Int
)
