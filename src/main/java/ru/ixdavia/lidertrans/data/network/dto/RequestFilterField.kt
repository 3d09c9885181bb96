/*
 * Pairs a dataIndex with a value string, and only value can be reassigned.
 */
package ru.ixdavia.lidertrans.data.network.dto

data class RequestFilterField(
    val dataIndex: String,
    var value: String
)
