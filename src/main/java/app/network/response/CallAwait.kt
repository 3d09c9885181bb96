/*
 * Bridges Retrofit's callback-based Call into suspending functions. awaitResponse resumes with the
 * raw Response and throws on transport failure, while awaitResult folds every outcome into an
 * ApiResult. Both enqueue first, then register a hook that cancels the Call when the coroutine is
 * cancelled.
 */
package app.network.response

import app.storage.DebugLog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

internal fun Call<*>.cancelOnCancellation(continuation: CancellableContinuation<*>) =
    invokeCancelOnCancellation(continuation)

/**
 * Any HTTP status, including errors, comes back as a Response; only transport failures throw.
 */
internal suspend fun <T> Call<T>.awaitResponse(): Response<T> =
    suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>?, response: Response<T>) {
                continuation.resume(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                // A failure that arrives after the coroutine was cancelled is dropped instead of
                // resumed.
                if (continuation.isCancelled) return
                continuation.resumeWithException(t)
            }
        })

        cancelOnCancellation(continuation)
    }

internal suspend fun <T> Call<T>.awaitResult(): ApiResult<T> =
    suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>?, response: Response<T>) {
                continuation.resumeWith(kotlin.runCatching {
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A 2xx with no body becomes a Failure holding a NullPointerException that
                        // names the URL and method.
                        if (body == null) {
                            val s = call?.request()?.url
                            val m = call?.request()?.method
                            ApiResult.Failure(NullPointerException("Response body is null$s\n$m"))
                        } else ApiResult.Success(body, response.raw())
                    } else ApiResult.HttpError(HttpException(response), response.raw())

                })
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (continuation.isCancelled) return
                // Transport errors are returned as a Failure rather than thrown.
                continuation.resume(ApiResult.Failure(t))
            }
        })
        cancelOnCancellation(continuation)
    }

private fun Call<*>.invokeCancelOnCancellation(
    continuation: CancellableContinuation<*>
) {
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (throwable: Throwable) {
            // A throw from cancel() is only logged, which keeps the cancellation handler from
            // failing.
            DebugLog.logDebug(
                description = "CancellableContinuation invokeOnCancellation",
                message = throwable.message
            )
        }
    }
}
