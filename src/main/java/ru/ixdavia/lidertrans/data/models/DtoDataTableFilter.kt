/*
 * Gson maps each filter property to its capitalized JSON key; a filter names a column by data
 * index, with an optional value and action.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoDataTableFilter(
    @SerializedName("DataIndex")
    val dataIndex: String,
    @SerializedName("Value")
    val value: String?,
    @SerializedName("IsNullable")
    val isNullable: Boolean,
    @SerializedName("Action")
    val action: String?,
)
