package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both sort flags are required, so this class sets no default ordering.
 */
data class DtoDataTableOrderInfo(
    @c_2("DataIndex")
    val dataIndex: String,
    @c_2("IsDesc")
    val isDesc: Boolean,
    @c_2("NullInEnd")
    val nullsInEnd: Boolean,
)
