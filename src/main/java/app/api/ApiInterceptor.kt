/*
 * Adds per-API auth headers to outgoing requests and turns any exception from the network call
 * into a synthetic response, so callers get an HTTP 400 with a fixed message instead of a thrown
 * error. intercept picks the headers by ApiType and proceeds down the chain. On failure it logs
 * the URL, elapsed time and network details. Failures other than common connectivity exceptions
 * are also passed to ExceptionHandler through logFailedRequest.
 */
package app.api

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import app.core.AppHelper
import app.core.ExceptionHandler
import app.core.requestBodyToString
import app.ext.emptyString
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.AppExceptionModel
import ru.ixdavia.lidertrans.data.enums.ApiType
import ru.ixdavia.lidertrans.data.enums.ExceptionType

class ApiInterceptor(
    private val addAuthHeaders: Boolean,
    private val apiType: ApiType
) : Interceptor {

    private val logger = Logger.getLogger("API")

    /**
     * The dump holds method, URL, exception message and, when present, the request body; a
     * sign-in's body, which carries the password or code, is left out.
     */
    private fun logFailedRequest(
        request: Request,
        e: Exception,
        details: Triple<Boolean, String?, String?>
    ) {
        val sb = StringBuilder()
        sb.append("\n")
        sb.append("===============REQUEST===============")
        sb.append("\n")
        sb.append(request.method)
        sb.append(" -> ")
        sb.append(request.url.toString())
        sb.append("\n")
        sb.append(e.message)
        sb.append("\n")
        val body = request.body.requestBodyToString()
        // A path such as /api/Login also matches, because the check ignores case and looks for the
        // substring anywhere in the encoded path.
        if (body != null && !request.url.encodedPath.contains("login", ignoreCase = true)) {
            sb.append(body)
            sb.append("\n\n")
        }
        ExceptionHandler.onNewExceptions(
            AppExceptionModel(
                Thread.currentThread().name,
                ExceptionType.HTTP,
                e,
                sb.toString(),
                null,
                details
            )
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Network details are read before the call, so the log shows the state at the start of the
        // request, not at the moment of failure.
        val details = NetworkUtils.getNetworkDetails(context = App.appContext)
        val response: Response
        val requestStartTime = System.nanoTime()
        try {
            response = if (addAuthHeaders) {
                val requestBuilder = request.newBuilder()
                // LT requests carry the stored session cookie and the app version; DELIVERY
                // requests carry a bearer token from the same preferences file. Headers are added
                // rather than set, so a header already on the request stays alongside the new one.
                if (apiType == ApiType.LT) {
                    val cookie = PrefsHelper.getString(
                        App.appContext,
                        "lidertrans_settings",
                        "set-cookie"
                    )
                    requestBuilder
                        .addHeader("Cookie", cookie ?: emptyString())
                        .addHeader("AndroidApplicationVersion", AppHelper.getAppVersion())
                }
                if (apiType == ApiType.DELIVERY) {
                    val deliveryToken = PrefsHelper.getString(
                        App.appContext,
                        "lidertrans_settings",
                        "delivery_token"
                    )
                    requestBuilder
                        .addHeader("accept", "application/json")
                        .addHeader("Authorization", "Bearer $deliveryToken")
                }
                chain.proceed(requestBuilder.build())
            } else {
                // With addAuthHeaders false the request goes through untouched, yet failures are
                // still caught and turned into the 400 response below.
                chain.proceed(request)
            }
        } catch (e: Exception) {
            // Elapsed time comes from nanoTime, e.g. a gap of 1,500,000,000 ns is logged as
            // 1500ms.
            val durationMs =
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - requestStartTime)
            logger.log(
                Level.WARNING,
                "HTTP FAILED ${request.url} ${e.message} (${durationMs}ms) " +
                        "(Fast: ${details.first} ${details.second} ${details.third})"
            )
            // Timeouts, refused or dropped connections and DNS failures are only written to the
            // logger; every other exception also goes to ExceptionHandler with the request dump.
            if (e !is InterruptedIOException && e !is ConnectException && e !is SocketException && e !is SocketTimeoutException && e !is UnknownHostException) {
                logFailedRequest(
                    request = request,
                    e = e,
                    details = details
                )
            }
            // The built response has code 400 and the same text as body and message, so a Retrofit
            // call made through this client completes with an error response rather than an
            // exception.
            return Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(400)
                .body(
                    "Нет соединения с сервером".toResponseBody(
                        "application/json".toMediaTypeOrNull()
                    )
                )
                .message("Нет соединения с сервером")
                .build()
        }

        return response
    }
}
