package app.network.response

/**
 * Mutable result of mapThrowable: the message, the HTTP status when known, and the auth-redirect
 * flag.
 */
data class ThrowableUtilsResult(
    var message: String? = null,
    var code: Int? = null,
    var isRedirectAuth: Boolean = false
)
