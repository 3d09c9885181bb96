/*
 * Same fields as RequestFilterOrderInfo, but both flags are required and non-null.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class RequestOrderField(
    val dataIndex: String,
    val nullsInEnd: Boolean,
    val isDesc: Boolean
)
