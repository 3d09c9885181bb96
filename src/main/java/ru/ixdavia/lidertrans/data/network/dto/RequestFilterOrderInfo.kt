/*
 * Holds a dataIndex and two flags that default to null; as a plain class, equality is by identity.
 */
package ru.ixdavia.lidertrans.data.network.dto

class RequestFilterOrderInfo(
    val dataIndex: String,
    val nullsInEnd: Boolean? = null,
    val isDesc: Boolean? = null
)
