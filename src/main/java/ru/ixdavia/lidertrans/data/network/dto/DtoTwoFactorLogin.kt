/*
 * Wraps one code string, which Gson maps to the JSON key "Code".
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoTwoFactorLogin(
    @SerializedName("Code")
    val code: String
)
