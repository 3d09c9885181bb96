package ru.ixdavia.lidertrans.data.network.dto

/**
 * Gson uses the property names "List" and "TotalCount" verbatim as JSON keys.
 */
data class PaginationList<T>(
    val List: List<T>,
    val TotalCount: Int
)
