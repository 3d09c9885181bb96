/*
 * Gson model of withheld data; note is non-null, while document and withheld may be null.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class WithheldData(
    @SerializedName("Document")
    val document: String?,
    @SerializedName("Note")
    val note: String,
    @SerializedName("Withheld")
    val withheld: String?
)
