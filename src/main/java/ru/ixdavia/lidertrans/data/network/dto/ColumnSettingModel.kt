/*
 * Column settings carrying an id, a number and a non-null minimum day count for holiday requests.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class ColumnSettingModel(
    @SerializedName("Id") val id : Long? ,
    @SerializedName("Number") val number :String? ,
    @SerializedName("MinHolidayRequestDays") val minHolidayRequestDays :Int,
)
