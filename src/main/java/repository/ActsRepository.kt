/*
 * Wraps two server calls for the acceptance act behind a network check. Each outcome becomes an
 * Either: Left holds a user-facing message, and Right holds the result. onGetAct finds the stored
 * blocking event of the acceptance-act type and fetches the act that event names. onApproveAct
 * sends the approval and, once the server confirms it, deletes the blocking event carried in its
 * params.
 */
package repository

import ru.ixdavia.lidertrans.data.enums.MessageType
import ru.ixdavia.lidertrans.data.models.AcceptanceAct
import ru.ixdavia.lidertrans.data.network.dto.ApproveActModel
import ru.ixdavia.lidertrans.domain.params.ApproveActParams
import ru.ixdavia.lidertrans.domain.params.GetActResultParams
import app.api.ApiClient
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResult
import app.storage.NetworkUtils
import util.either.Either

class ActsRepository {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so InstanceFactory runs once, on the first read
         * of instance, and every caller then shares that object.
         */
        private val instanceLazy = lazy(InstanceFactory)
        val instance: ActsRepository by instanceLazy
    }

    /**
     * Right(null) means the server accepted the approval and the local blocking event was removed;
     * Left carries the server's message or a fixed text.
     */
    suspend fun onApproveAct(params: ApproveActParams): Either<String, String?> =
        if (NetworkUtils.networkFlag) {
            try {
                val result = ApiClient.apiService
                    .approveAct(ApproveActModel(params.id, params.comment))
                    .awaitResult()
                    .toResult()
                when {
                    result.isLeft -> Either.Left(result.left)
                    else -> {
                        val response = result.right
                        if (response.status) {
                            // The event is deleted only after the server reports success, so a
                            // rejected or failed approval leaves it stored.
                            DriverDatabaseHolder.database.blockingEventsDao().delete(params.blockEvent)
                            Either.Right(null)
                        } else {
                            val message = response.message
                            when {
                                message != null ->
                                    Either.Left(message)
                                else ->
                                    Either.Left("Не удалось соединится с сервером")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // An exception from the request or from the database delete ends up here and gives
                // the same fixed message.
                Either.Left("Не удалось соединится с сервером")
            }
        } else {
            // When networkFlag is false, no request is sent and the database is left untouched.
            Either.Left("Нет интернет соединения")
        }

    /**
     * Right(null) means no acceptance-act event is stored, while a filled Right pairs the fetched
     * act with its event for the caller.
     */
    suspend fun onGetAct(): Either<String, GetActResultParams?> {

        // The database lookup runs before the network check, so with no stored event the result is
        // Right(null) even while offline.
        val blockEvent =
            DriverDatabaseHolder.database.blockingEventsDao()
                .getByType(MessageType.AcceptanceAct.code)

        return if (blockEvent == null) {
            Either.Right(null)
        } else if (NetworkUtils.networkFlag) {
            try {
                val result = ApiClient.apiService
                    .getForShow(blockEvent.data!!)
                    .awaitResult()
                    .toResult()
                when {
                    result.isLeft -> Either.Left(result.left)
                    else -> {
                        val response = result.right
                        val message = response.message
                        when {
                            // Success needs both status and non-null data; status true with null
                            // data falls through to the message branches.
                            response.status && response.data != null ->
                                Either.Right(
                                    GetActResultParams(
                                        acceptanceAct = response.data as AcceptanceAct,
                                        blockEvent = blockEvent)
                                )
                            message != null -> Either.Left(message)
                            else -> Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            } catch (e: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        } else {
            Either.Left("Нет интернет соединения")
        }
    }
}
