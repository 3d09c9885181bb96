/*
 * Checks how ApiResult.toResult turns each outcome of a call into an Either. A success becomes
 * Right with its value. An HTTP error becomes Left with the server's message or a fixed text. A
 * network failure becomes Left with a text chosen by the exception type. The helpers build a real
 * okhttp3 response for a status code and wrap it in Retrofit's Response.error and HttpException,
 * so the mapper gets what a live call would give. The 401 test seeds a cookie and then waits until
 * it is gone, through both toResult and toParsedResponse, so the removal may finish after the call
 * returns.
 */
package app.core

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.network.response.ApiResult
import app.storage.PrefsHelper
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import support.AppHost
import util.either.Either
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicReference

/**
 * What a repository hands its screen for each outcome of a call (toResult), and the forced
 * sign-out when the server answers 401.
 */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ToResultTest {

    /**
     * A getter, so each access returns the application Robolectric set up for the test now
     * running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * The URL only has to satisfy the builder; the status code is the value the tests vary.
     */
    private fun raw(code: Int) = okhttp3.Response.Builder()
        .request(Request.Builder().url("https://localhost/Api/DriverApi/GetNextBid").build())
        .protocol(Protocol.HTTP_1_1).code(code).message("status $code").build()

    private fun errorResponse(code: Int, body: String, type: String): Response<String> =
        Response.error(body.toResponseBody(type.toMediaTypeOrNull()), raw(code))

    private fun httpError(code: Int, body: String, type: String = "application/json"): ApiResult<String> =
        errorResponse(code, body, type).let { ApiResult.HttpError(HttpException(it), it.raw()) }

    @Test
    fun httpErrorsAndFailuresBecomeMessages() {
        // A success keeps its value unchanged; the raw 200 response passed with it is not checked.
        assertEquals(Either.Right("ok"), ApiResult.Success("ok", raw(200)).toResult())
        assertEquals(
            Either.Left("Неверный код подтверждения"),
            httpError(400, """{"Message":"Неверный код подтверждения"}""").toResult()
        )
        // An array body has no "Message": the mapper's text of it.
        assertEquals(
            Either.Left("\"Неверный код подтверждения\""),
            httpError(400, """["Неверный код подтверждения"]""").toResult()
        )
        // For an HTML body on a 502, the expected Left is a fixed text, not the body.
        assertEquals(
            Either.Left("Сервер временно недоступен"),
            httpError(502, "<html>Bad Gateway</html>", "text/html").toResult()
        )
        // Failures are told apart by exception type: a timeout and an unknown host each give their
        // own text.
        val timeout: ApiResult<String> = ApiResult.Failure(SocketTimeoutException("timeout"))
        assertEquals(Either.Left("Плохая связь с сервером"), timeout.toResult())
        val noHost: ApiResult<String> = ApiResult.Failure(UnknownHostException("localhost"))
        assertEquals(Either.Left("Не удалось соединится с сервером"), noHost.toResult())
    }

    @Test
    fun unauthorizedSignsTheDriverOut() {
        // The cookie is seeded first, so its later absence proves the 401 removed it.
        PrefsHelper.put(context, SETTINGS, "set-cookie", ".ASPXAUTH=expired")
        assertEquals(Either.Left("Что то пошло не так"), httpError(401, "").toResult())
        assertTrue(AppHost.waitUntil { PrefsHelper.getString(context, SETTINGS, "set-cookie") == null })

        PrefsHelper.put(context, SETTINGS, "set-cookie", ".ASPXAUTH=expired")
        // toParsedResponse (the sign-in calls) hides the progress on the main thread, so it runs off it.
        val parsed = AtomicReference<Any?>(PENDING)
        // The call runs on Dispatchers.IO, away from the main thread, and stores its result in an
        // AtomicReference that the test thread polls.
        GlobalScope.launch(Dispatchers.IO) { parsed.set(errorResponse(401, "", "application/json").toParsedResponse()) }
        // PENDING is compared by identity because the awaited result may be null, and null alone
        // could not tell "not finished" from "finished with null".
        assertTrue(AppHost.waitUntil { parsed.get() !== PENDING })
        assertNull(parsed.get())
        assertTrue(AppHost.waitUntil { PrefsHelper.getString(context, SETTINGS, "set-cookie") == null })
    }

    private companion object {
        const val SETTINGS = "lidertrans_settings"
        /**
         * A fresh Object, which no result of the call can equal by identity.
         */
        val PENDING = Any()
    }
}
