/*
 * Carries one token string, which Gson maps to the JSON key "token".
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoDeliveryToken(
    @SerializedName("token")
    val token: String
)
