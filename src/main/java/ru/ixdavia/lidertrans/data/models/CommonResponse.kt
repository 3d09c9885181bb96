/*
 * Wraps a server reply: a status flag, a message and typed data.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class CommonResponse<T>(
    @SerializedName(value = "Status", alternate = ["status", "Success", "success"])
    var status: Boolean,
    @SerializedName(value = "Message", alternate = ["message"])
    var message: String?,
    @SerializedName(value = "Data", alternate = ["data"])
    var data: T? = null,
    var ifNedded: Boolean = false
)
