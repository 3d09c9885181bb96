/*
 * Wraps three holiday calls on ApiClient.apiService in suspend functions that each return an
 * Either, with a String message on the left. Each call first checks the NetworkUtils network flag,
 * then awaits the request, maps the response with toResult and passes its left side through
 * unchanged. Any exception thrown inside the try, including from awaitResult, becomes one fixed
 * connection-failure message.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.network.response.awaitResult
import app.storage.NetworkUtils
import ru.ixdavia.lidertrans.data.models.CommonResponse
import ru.ixdavia.lidertrans.data.network.dto.ColumnSettingModel
import ru.ixdavia.lidertrans.data.network.dto.DriverHolidayRequestModel
import ru.ixdavia.lidertrans.data.network.dto.LastHolidayRequestModel
import util.either.Either

class HolidayRepository {
    suspend fun createHolidayRequest(model: DriverHolidayRequestModel): Either<String, Boolean> {
        // The offline check runs before the request, so no call is made while the flag is false.
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.createHolidayRequest(model).awaitResult()
            val result = response.toResult()
            return if (result.isLeft) {
                Either.Left(result.left)
            } else {
                // The response content is dropped, and success is reported only as true.
                Either.Right(true)
            }
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun getColumnSettings(): Either<String, ColumnSettingModel> {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.getColumnSettings().awaitResult()
            val result = response.toResult()
            return if (result.isLeft) {
                Either.Left(result.left)
            } else {
                // The right side is cast to CommonResponse<ColumnSettingModel>. If its data is
                // null, !! throws inside the try, and the caller gets the connection-failure
                // message instead of settings.
                Either.Right((result.right as CommonResponse<ColumnSettingModel>).data!!)
            }
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun getLastHolidayRequest(): Either<String, LastHolidayRequestModel?> {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.getLastHolidayRequest().awaitResult()
            val result = response.toResult()
            return if (result.isLeft) {
                Either.Left(result.left)
            } else {
                // A driver with no request yet gets no data: the screen then starts a new one.
                Either.Right((result.right as CommonResponse<LastHolidayRequestModel>).data)
            }
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }
}
