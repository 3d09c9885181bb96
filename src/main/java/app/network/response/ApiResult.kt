package app.network.response

import okhttp3.Response
import retrofit2.HttpException

/**
 * The outcome of a Retrofit call as awaitResult delivers it: a 2xx body, a transport failure, or a
 * non-2xx answer. app.core.toResult turns it into the user-facing Either.
 */
sealed class ApiResult<out T> {
    data class Success<out T>(val data: T, val raw: Response) : ApiResult<T>()
    data class Failure(val throwable: Throwable) : ApiResult<Nothing>()
    data class HttpError(val throwable: HttpException, val raw: Response) : ApiResult<Nothing>()
}
