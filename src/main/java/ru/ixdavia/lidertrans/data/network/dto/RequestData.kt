/*
 * Start defaults to 0 and length to 20; filters and orderInfo may stay null.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class RequestData(
    var start: Int = 0,
    var length: Int = 20,
    var filters: List<RequestFilterField>? = null,
    var orderInfo: List<RequestOrderField>? = null
)
