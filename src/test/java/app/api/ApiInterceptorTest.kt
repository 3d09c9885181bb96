package app.api

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.database.DriverDatabaseHolder
import app.storage.PrefsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ixdavia.lidertrans.data.enums.ApiType
import ru.ixdavia.lidertrans.data.enums.ExceptionType
import support.AppHost
import java.net.ServerSocket
import javax.net.ssl.SSLHandshakeException

/**
 * The interceptor both APIs go through: the session headers it adds, and its answer when the
 * call fails (no server, or any other exception), which callers see instead of an exception.
 */
@RunWith(RobolectricTestRunner::class)
class ApiInterceptorTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun call(type: ApiType, url: String, next: Interceptor? = null, body: String? = null): Response =
        OkHttpClient.Builder()
            .addInterceptor(ApiInterceptor(true, type))
            .apply { if (next != null) addInterceptor(next) }
            .build()
            .newCall(Request.Builder().url(url).apply { if (body != null) post(body.toRequestBody()) }.build())
            .execute()

    @Test
    fun unreachableServerGetsTheSynthetic400() {
        // A port that was just free: nothing listens there.
        val port = ServerSocket(0).use { it.localPort }
        for (type in ApiType.values()) {
            call(type, "https://localhost:$port/Api/AppSettings/GetMobileSettings").use {
                assertEquals(400, it.code)
                assertEquals("Нет соединения с сервером", it.message)
                assertEquals("Нет соединения с сервером", it.body!!.string())
            }
        }
    }

    @Test
    fun sessionHeadersAndOtherFailures() {
        PrefsHelper.put(context, SETTINGS, "set-cookie", ".ASPXAUTH=abc")
        PrefsHelper.put(context, SETTINGS, "delivery_token", "t0ken")
        val seen = ArrayList<Request>()
        val server = Interceptor { chain ->
            seen.add(chain.request())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody(null)).build()
        }
        call(ApiType.LT, "https://localhost/Api/DriverApi/GetNextBid", server).close()
        call(ApiType.DELIVERY, "https://localhost/api/lt-mobile/v1/orders", server).close()
        val (lt, delivery) = seen
        assertEquals(".ASPXAUTH=abc", lt.header("Cookie"))
        assertEquals("2.5.8", lt.header("AndroidApplicationVersion"))
        assertNull(lt.header("Authorization"))
        assertEquals("Bearer t0ken", delivery.header("Authorization"))
        assertEquals("application/json", delivery.header("accept"))
        assertNull(delivery.header("Cookie"))

        // Not a connectivity error: the same synthetic answer, and a report in the exceptions table.
        val broken = Interceptor { throw IllegalStateException("answer could not be read") }
        call(ApiType.LT, "https://localhost/Api/DriverApi/GetNextBid", broken).use {
            assertEquals(400, it.code)
            assertEquals("Нет соединения с сервером", it.body!!.string())
        }
        assertTrue(AppHost.waitUntil {
            runBlocking(Dispatchers.IO) { DriverDatabaseHolder.database.appExceptionDao().getAll() }.any {
                it.type == ExceptionType.HTTP && it.text.contains("answer could not be read") &&
                    it.text2.contains("GetNextBid")
            }
        })

        // A failed sign-in is reported without its body, which holds the password.
        val handshake = Interceptor { throw SSLHandshakeException("handshake failed") }
        call(ApiType.LT, "https://localhost/Account/LoginJson", handshake, """{"Login":"ivanov","Password":"ivanov123"}""").close()
        val reports = { runBlocking(Dispatchers.IO) { DriverDatabaseHolder.database.appExceptionDao().getAll() } }
        assertTrue(AppHost.waitUntil { reports().any { it.text.contains("handshake failed") } })
        assertFalse(reports().any { it.text2.contains("ivanov123") })
    }

    private companion object {
        const val SETTINGS = "lidertrans_settings"
    }
}
