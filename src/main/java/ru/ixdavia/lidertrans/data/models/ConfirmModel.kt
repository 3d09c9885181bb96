package ru.ixdavia.lidertrans.data.models

/**
 * Only title and message are required; button labels and info stay null when omitted.
 */
data class ConfirmModel(
    val title: String,
    val message: String,
    val btnOk: String? = null,
    val btnCancel: String? = null,
    val info: String? = null
)
