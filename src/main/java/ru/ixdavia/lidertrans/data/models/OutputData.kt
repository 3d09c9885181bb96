/*
 * Carries a document, a note and a disbursed amount from JSON, where only the note is
 * non-nullable.
 */
package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName

data class OutputData(
    @SerializedName("Document")
    val document: String?,
    @SerializedName("Note")
    val note: String,
    @SerializedName("AmountDisbursed")
    val amountDisbursed: String?
)
