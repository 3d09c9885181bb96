/*
 * Maps network failures to user-facing results: mapThrowable turns an exception into a
 * ThrowableUtilsResult, and mapResponse turns a Retrofit Response into ResponseData. Both treat
 * 401 as an auth redirect and 502 as a fixed message. For other HTTP errors, the message comes
 * from parseErrorBody, which flattens JSON bodies.
 */
package app.network.response

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.SocketException
import java.net.SocketTimeoutException
import java.text.ParseException
import java.util.NoSuchElementException
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

object ApiErrorMapper {

    /**
     * Map any throwable into a user-friendly ThrowableUtilsResult
     */
    fun mapThrowable(throwable: Throwable): ThrowableUtilsResult {
        // Unmatched throwables, and a 401, keep this default connection-failure message.
        val result = ThrowableUtilsResult(message = "Не удалось соединится с сервером")
        return when (throwable) {
            is HttpException -> {
                result.code = throwable.code()
                when (throwable.code()) {
                    401 -> result.apply { isRedirectAuth = true }
                    502 -> result.apply { message = "Сервер временно недоступен" }
                    else -> try {
                        throwable.response()?.errorBody()?.let {
                            result.message = parseErrorBody(it)
                        }
                        result
                    } catch (e: Exception) {
                        // If reading the body throws, that exception's localized message replaces
                        // the default, and it may be null.
                        result.apply { message = e.localizedMessage }
                    }
                }
            }

            is NoSuchElementException -> result.apply { message = "Нет данных" }

            is SocketException -> result.apply {
                message = "Связь прервана"
            }

            is SocketTimeoutException -> result.apply { message = "Плохая связь с сервером" }

            is ParseException,
            is IllegalArgumentException,
            is IllegalStateException -> result.apply { message = "Ошибка при обработке данных" }

            else -> {
                result
            }
        }
    }

    /**
     * Only JSON objects or arrays count; a scalar or plain text gives false, so parseErrorBody
     * returns it unchanged.
     */
    private fun isJsonString(s: String) = try {
        JSONObject(s)
        true
    } catch (e: JSONException) {
        try {
            JSONArray(s)
            true
        } catch (nested: JSONException) {
            false
        }
    }

    /**
     * Concatenates primitive leaves in order and drops keys; strings keep their quotes, so
     * {"e":{"m":"Bad"},"c":[1,2]} yields "Bad"12, and a JSON null adds nothing.
     */
    private fun flattenJson(element: JsonElement): String = buildString {
        if (element.isJsonPrimitive) append(element.toString())

        if (element.isJsonArray) element.asJsonArray.forEach { append(flattenJson(it)) }

        if (element.isJsonObject) {
            element
                .asJsonObject
                .entrySet()
                .forEach { (_, v) -> append(flattenJson(v)) }
        }
    }

    fun parseErrorBody(errorBody: ResponseBody): String {
        // Read through a peek, so the body stays unread for toResult's "Message" lookup after this.
        var s = errorBody.source().peek().readUtf8()
        return buildString {
            if (isJsonString(s)) s = flattenJson(JsonParser().parse(s))
            append(s)
        }
    }

    fun <T> mapResponse(response: Response<T>): ResponseData<T> =
        when {
            // A 2xx never reaches the status checks, and its data is null when the body is empty.
            response.isSuccessful -> ResponseData(data = response.body())
            // Other non-success codes carry the flattened error body, or all default fields when
            // there is none.
            response.code() == 401 -> ResponseData(isRedirectAuth = true)
            response.code() == 502 -> ResponseData(message = "Сервер временно недоступен")
            else -> response.errorBody()?.let { ResponseData(message = parseErrorBody(it)) }
                ?: ResponseData()
        }
}
