/*
 * Carries an authentication result; every field except success is nullable, so callers must handle
 * missing values.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class AuthResponse(
    val success: Boolean,
    val message: String?,
    val userName: String?,
    @SerializedName("Id") val id: Int?, // Используем nullable Int
    val roles: ArrayList<String>?,
    val requireTwoFactor: Boolean?
)
