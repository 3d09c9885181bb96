/*
 * Gson-mapped image reference; unlike the other models its keys are lowercase, and mime_type maps
 * to mimeType.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class DtoImage(
    @SerializedName("id")
    val id: Int,

    @SerializedName("mime_type")
    val mimeType: String,

    @SerializedName("url")
    val url: String,
)
