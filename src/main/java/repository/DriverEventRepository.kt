/*
 * Uploads data the app has cached in the local database and removes it once the server accepts it.
 * A single shared instance is created lazily through the companion object. onSendCashExceptions
 * sends cached exceptions one request each and reports failures only to analytics.
 * onSendDriverEvents sends all driver events in one request and reports through an Either whose
 * empty Left means success.
 */
package repository

import app.api.ApiClient
import app.core.AnalyticsUtils
import app.database.DriverDatabaseHolder
import app.ext.emptyString
import app.network.response.ApiErrorMapper
import app.network.response.awaitResponse
import app.report.ReportApiClient
import app.storage.NetworkUtils
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.ExceptionType
import util.either.Either

class DriverEventRepository {

    companion object {

        private val lazyHolder = lazy {
            DriverEventRepository()
        }

        val instance by lazyHolder
    }

    suspend fun onSendCashExceptions() {
        if (!NetworkUtils.instance.networkFlag) return
        try {

            val cachedExceptions = DriverDatabaseHolder.database.appExceptionDao().getAll()

            if (cachedExceptions.isEmpty()) return

            cachedExceptions.forEach {
                // text2 holds a JSON array of strings. StringListToken gives Gson the generic
                // ArrayList<String> type, which a plain class reference would lose to erasure.
                val listString = ApiClient.gson.fromJson<ArrayList<String>>(it.text2, StringListToken().type)

                val response = ReportApiClient.reportService.sendException(
                    "android." + App.appContext.getString(R.string.api_url),
                    ExceptionType.EXCEPTION.title,
                    it.text,
                    listString,
                    it.type.title
                ).awaitResponse()

                // Only exceptions accepted by the server are removed from the cache
                if (response.isSuccessful) {
                    DriverDatabaseHolder.database.appExceptionDao().delete(it)
                }
            }
        } catch (e: Exception) {
            // A thrown exception stops the loop, so entries after the failing one stay cached for
            // the next call.
            AnalyticsUtils.trackEvent(this::onSendCashExceptions.name, e.message)
        }
    }


    suspend fun onSendDriverEvents(): Either<String, String> {

        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")

        try {

            val events = DriverDatabaseHolder.database.driverEventDao().getAll()

            // All events go in one request, and it is sent even when the list is empty.
            val response = ApiClient.apiService.saveDriverEvents(events).awaitResponse()

            if (response.isSuccessful) {
                // Deletes exactly the list that was read, so events stored after the read are kept
                // for a later send.
                DriverDatabaseHolder.database.driverEventDao().deleteAll(events)
            } else {
                val message = ApiErrorMapper.mapResponse(response)
                // An error without a message still is one, so it never reaches the empty Left below.
                return Either.Left(message.message.takeUnless { it.isNullOrEmpty() } ?: "Не удалось соединится с сервером")
            }

        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
        // An empty message means there is no error to report
        return Either.Left(emptyString())
    }
}
