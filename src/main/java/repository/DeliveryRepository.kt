/*
 * Wraps the delivery API calls behind one shared gate. Each method first checks the network flag,
 * then requires a non-empty delivery token in the app's preferences, then makes one API call and
 * turns its outcome into an Either whose Left holds a user-facing message. The token is only
 * checked for presence; it is not passed to the calls here. Errors reported by the API are
 * forwarded as their Left, while any thrown exception is swallowed and ends in the generic
 * server-connection message. onStartOrder also reads the current bid from the local database
 * before its call.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResult
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.DtoListResponse
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.data.network.dto.BidIdModel
import ru.ixdavia.lidertrans.domain.params.GetDeliveryOrdersParam
import ru.ixdavia.lidertrans.domain.params.OrderActionParams
import util.either.Either

class DeliveryRepository {

    /**
     * Rejects the order by its id. Right carries null, so callers can only test which side they
     * got back.
     */
    suspend fun onCancelOrder(params: OrderActionParams): Either<String, *> {
        // The no-internet message differs from the message used for a missing token or a thrown
        // exception, so callers can tell an offline device from a server problem.
        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")
        try {
            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")

            // A null or empty token fails with the same message as a thrown exception, before any
            // request is made.
            if (token.isNullOrEmpty()) return Either.Left("Нет соединения с сервером")

            // awaitResult suspends until the call finishes and toResult maps it to an Either. Its
            // Left is wrapped again because this method discards the Right value.
            val result = ApiClient.deliveryApiService.rejectOrder(params.orderId).awaitResult().toResult()
            if (result.isLeft) return Either.Left(result.left)
            return Either.Right(null)
        } catch (e: Exception) {
        }
        // Reached only when the try block throws, since every path inside it returns.
        return Either.Left("Нет соединения с сервером")
    }

    /**
     * Uses the same gate and result mapping as onCancelOrder; only the endpoint differs.
     */
    suspend fun onCompleteOrder(params: OrderActionParams): Either<String, *> {
        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")
        try {

            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")

            if (token.isNullOrEmpty()) return Either.Left("Нет соединения с сервером")

            val result = ApiClient.deliveryApiService.markOrderCompleted(params.orderId).awaitResult().toResult()
            if (result.isLeft) return Either.Left(result.left)
            return Either.Right(null)
        } catch (e: Exception) {
        }
        return Either.Left("Нет соединения с сервером")
    }

    suspend fun onGetOrders(param: GetDeliveryOrdersParam): Either<String, DtoListResponse<DtoOrder>> {
        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")
        try {

            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")

            if (token.isNullOrEmpty()) return Either.Left("Нет соединения с сервером")

            // page and name are passed straight from the param, and on success the response is
            // returned unchanged as Right.
            val result = ApiClient.deliveryApiService.getOrders(param.page, param.name).awaitResult().toResult()

            if (result.isLeft) return Either.Left(result.left)
            return Either.Right(result.right)

        } catch (e: Exception) {
        }
        return Either.Left("Нет соединения с сервером")
    }

    suspend fun onRecipientNotArrived(params: OrderActionParams): Either<String, *> {
        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")
        try {
            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")

            if (token.isNullOrEmpty()) return Either.Left("Нет соединения с сервером")

            val result = ApiClient.deliveryApiService.markOrderNotAccepted(params.orderId).awaitResult().toResult()
            if (result.isLeft) return Either.Left(result.left)
            return Either.Right(null)
        } catch (e: Exception) {
        }
        return Either.Left("Нет соединения с сервером")
    }

    suspend fun onStartOrder(params: OrderActionParams): Either<String, *> {
        if (!NetworkUtils.instance.networkFlag) return Either.Left("Нет интернет соединения")

        try {
            val token = PrefsHelper.getString(App.appContext, "lidertrans_settings", "delivery_token")

            if (token.isNullOrEmpty()) return Either.Left("Нет соединения с сервером")

            // When no current bid is stored, currentBid is null, and the start request is still
            // sent with BidIdModel(null) instead of failing.
            val currentBid = DriverDatabaseHolder.database.currentBidDao().getCurrentBid()

            val result = ApiClient.deliveryApiService.markOrderRunning(params.orderId, BidIdModel(currentBid?.bidId)).awaitResult().toResult()
            if (result.isLeft) return Either.Left(result.left)
            return Either.Right(null)
        } catch (e: Exception) {
        }
        return Either.Left("Нет соединения с сервером")

    }
}
