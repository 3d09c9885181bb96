package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * dataIndex is the only required text; value and action may be null.
 */
data class DtoDataTableFilter(
    @c_2("DataIndex")
    val dataIndex: String,
    @c_2("Value")
    val value: String?,
    @c_2("IsNullable")
    val isNullable: Boolean,
    @c_2("Action")
    val action: String?,
)
