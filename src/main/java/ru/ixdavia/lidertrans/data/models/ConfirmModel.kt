package ru.ixdavia.lidertrans.data.models

/**
 * Only title and descriptions are required; button labels and info stay null when omitted.
 */
data class ConfirmModel(
    val title: String,
    val descriptions: String,
    val btnOk: String? = null,
    val btnCancel: String? = null,
    val info: String? = null
) {
    constructor(title: String, message: String, subMessage: String?) : this(title, message, info = subMessage)
}
