/*
 * Sign-in payload whose key is read from either key or Key but always written as key, beside
 * userLogin.
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoDeliverySignIn(
   @SerializedName(value = "key", alternate = ["Key"]) val key: String,
    @SerializedName("userLogin") val login: String)
