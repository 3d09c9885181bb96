/*
 * Fetches a paginated list of notifications, with optional general flag and date range, and marks
 * a single notification as read. Both methods follow the same path: check connectivity, await the
 * API call, convert it with toResult, then read the CommonResponse status. Every failure becomes
 * Either.Left with a message string, so callers never receive exceptions.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.ext.formatDate
import app.network.response.awaitResult
import app.storage.NetworkUtils
import java.util.Date
import ru.ixdavia.lidertrans.data.models.CommonResponse
import ru.ixdavia.lidertrans.data.models.NotificationModel
import ru.ixdavia.lidertrans.data.network.dto.IdsRequestModel
import ru.ixdavia.lidertrans.data.network.dto.PaginationList
import ru.ixdavia.lidertrans.data.network.dto.RequestData
import util.either.Either

class NotificationRepository {
    companion object {
        /**
         * Built lazily on first access; Kotlin's default lazy is synchronized, so one instance is
         * shared.
         */
        val instance by lazy { NotificationRepository() }
    }

    suspend fun onGetNotifications(requestData: RequestData, isGeneral: Boolean?, dateFrom: Date?, dateTo: Date?): Either<String, PaginationList<NotificationModel>?> {
        // When offline, the method returns before any request is sent.
        if (!NetworkUtils.isNetworkAvailable()) return Either.Left("Нет интернет соединения")
        val result = try {
            // Null dates stay null, and only present dates are formatted.
            ApiClient.apiService.getMessages(isGeneral, dateFrom?.let { formatDate(it) }, dateTo?.let { formatDate(it) }, requestData).awaitResult()
        } catch (e: Exception) {
            // This return exits the whole function, so result is only assigned when the call
            // succeeds.
            return Either.Left("Не удалось соединится с сервером")
        }
        return try {
            val r = result.toResult()
            // Errors from toResult are passed through unchanged.
            if (r.isLeft) return Either.Left(r.left)
            val data = r.right as CommonResponse<*>
            if (data.status) {
                // If status is true but data is null, the caller gets the generic Left.
                val user = data.data as PaginationList<NotificationModel>?
                user?.let { Either.Right(it) } ?: Either.Left("Не удалось соединится с сервером")
            } else data.message?.let { Either.Left(it) } ?: Either.Left("Не удалось соединится с сервером")
        } catch (e: Exception) {
            // Any exception here, including a failed cast, is reported as the generic server
            // message.
            Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onReadNotification(id: Long): Either<String, String?> {
        if (!NetworkUtils.isNetworkAvailable()) return Either.Left("Нет интернет соединения")
        val result = try {
            // The single id is wrapped in a one-element array.
            ApiClient.apiService.markMessagesRead(IdsRequestModel(arrayOf(id))).awaitResult()
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
        return try {
            val r = result.toResult()
            if (r.isLeft) return Either.Left(r.left)
            val data = r.right as CommonResponse<*>
            // Success carries null, and failure prefers the server's own message.
            if (data.status) Either.Right(null) else data.message?.let { Either.Left(it) } ?: Either.Left("Не удалось соединится с сервером")
        } catch (e: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }
    }
}
