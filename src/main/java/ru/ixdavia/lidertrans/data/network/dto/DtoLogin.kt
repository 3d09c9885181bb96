/*
 * Holds a credentials pair that Gson serializes under the capitalized keys "Login" and "Password".
 */
package ru.ixdavia.lidertrans.data.network.dto

import com.google.gson.annotations.SerializedName

data class DtoLogin(
    @SerializedName("Login")
    val login: String,
    @SerializedName("Password")
    val password: String
)
