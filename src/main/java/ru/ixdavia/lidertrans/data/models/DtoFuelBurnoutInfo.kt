/*
 * Gson-mapped record holding only an id and the IsRef flag.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoFuelBurnoutInfo(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("IsRef")
    val isRef: Boolean,
)
