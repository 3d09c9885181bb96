/*
 * Holds paging metadata that Gson reads from snake_case keys: the current page, the page size and
 * the total count.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoMeta(
    @SerializedName("current_page")
    var currentPage: Int,

    @SerializedName("per_page")
    var perPage: Int,

    @SerializedName("total")
    var total: Int
)
