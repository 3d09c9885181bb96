package app.network.response

/**
 * Result of mapResponse: data on success, otherwise a message or the auth-redirect flag.
 */
data class ResponseData<T>(
    val data: T? = null,
    val message: String? = null,
    val isRedirectAuth: Boolean = false
)
