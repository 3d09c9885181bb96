/*
 * Helpers that turn network responses into values or readable error text. toResult maps an
 * ApiResult to Either. The error text comes from the response's error body through getErrorMessage
 * and jsonValuesToString, or from ApiErrorMapper's message with Latin letters stripped, and
 * otherwise from a fixed fallback message. Both toParsedResponse and toResult call logout on
 * MainPresenter when the mapper flags an auth redirect.
 */
package app.core

import app.home.MainPresenter
import retrofit2.Response
import app.network.response.ApiErrorMapper
import app.network.response.ApiResult
import app.network.response.ResponseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.either.Either

/**
 * Tries an object first, then an array: "[1]" fails as an object but parses as an array, giving
 * true, while plain text fails both and gives false.
 */
fun isJson(string: String): Boolean {
    try {
        JSONObject(string)
    } catch (ex: JSONException) {
        try {
            JSONArray(string)
        } catch (ex1: JSONException) {
            return false
        }
    }
    return true
}

/**
 * Removes only ASCII Latin letters; digits, spaces, punctuation and other scripts stay, so HTTP
 * 404 becomes " 404".
 */
fun stripLetters(string: String): String {
    return string.replace("[A-Za-z]".toRegex(), "")
}

suspend fun <T : Any> Response<T>.toParsedResponse(): ResponseData<T>? {
    val data = ApiErrorMapper.mapResponse(this)
    // On an auth redirect, the app signs out on Main and null is returned, so callers must treat
    // null as already handled.
    if (data.isRedirectAuth) {
        withContext(Dispatchers.Main) {
            MainPresenter.instance.logout()
        }
        return null
    }
    return data
}

fun getErrorMessage(errorBody: ResponseBody, key: String?): String? {
    // string() reads the body to its end, so the same body cannot be read again afterwards.
    val string = errorBody.string()
    if (isJson(string)) {
        // Only an object has keys to read; an array gives null, like any other body.
        val json = runCatching { JSONObject(string) }.getOrNull() ?: return null
        if (key != null && json.has(key)) {
            return json.getString(key)
        }
        return jsonValuesToString(json).let {
            if (it.isNullOrEmpty()) null else it
        }
    }
    return null
}

// Concatenates all string values of the object, descending into nested objects and arrays
fun jsonValuesToString(json: JSONObject): String? {
    val builder = StringBuilder()
    // Values are joined with no separator, in key order. Numbers, booleans and nulls add nothing,
    // and inside arrays only strings and objects count, so {"a":"x","b":["y",3]} gives xy.
    json.keys().forEach { key ->
        when (val value = json.get(key)) {
            is String -> builder.append(value)
            is JSONObject -> builder.append(jsonValuesToString(value))
            is JSONArray -> {
                for (i in 0 until value.length()) {
                    builder.append(
                        when (val item = value.get(i)) {
                            is JSONObject -> jsonValuesToString(item)
                            is String -> item
                            else -> continue
                        }
                    )
                }
            }
        }
    }
    return if (builder.isNotEmpty()) builder.toString() else null
}

fun <T : Any> ApiResult<T>.toResult(): Either<String, T> {
    return when {
        this is ApiResult.Success -> Either.Right(data)
        this is ApiResult.Failure -> {
            val data = ApiErrorMapper.mapThrowable(throwable)
            if (!data.isRedirectAuth) {
                data.message?.let {
                    return Either.Left(stripLetters(it))
                }
            } else {
                // Unlike in toParsedResponse, logout runs here on the caller's thread.
                MainPresenter.instance.logout()
            }
            Either.Left("Что то пошло не так")
        }
        this is ApiResult.HttpError -> {
            val data = ApiErrorMapper.mapThrowable(throwable)
            if (!data.isRedirectAuth) {
                // Text from the error body takes priority over the mapper's message, and the
                // mapper's message is tried only when an error body exists.
                throwable.response()?.errorBody()?.let { body ->
                    getErrorMessage(body, "Message")?.let {
                        if (it.isNotEmpty()) {
                            return Either.Left(it)
                        }
                    }
                    data.message?.let {
                        return Either.Left(stripLetters(it))
                    }
                }
            } else {
                MainPresenter.instance.logout()
            }
            Either.Left("Что то пошло не так")
        }
        else -> Either.Left("Что то пошло не так")
    }
}

/**
 * Copies the body into an in-memory buffer and decodes it as UTF-8; a null body or a failing write
 * gives null.
 */
fun RequestBody?.requestBodyToString(): String? {
    this?.let { requestBody ->
        return try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: Exception) {
            null
        }
    }
    return null
}
