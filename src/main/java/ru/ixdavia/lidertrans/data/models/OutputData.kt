package ru.ixdavia.lidertrans.data.models

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only note is non-null; document and amountDisbursed may be null, and the amount is held as text.
 */
data class OutputData(
    @c_2("Document")
    val document: String?,
    @c_2("Note")
    val note: String,
    @c_2("AmountDisbursed")
    val amountDisbursed: String?
)
