/*
 * Fetches statistics data from the remote API and turns each outcome into an Either, whose Left is
 * a user-facing message and whose Right is the payload. All three methods follow the same path:
 * check the shared network flag, await the call, unwrap the transport result, then inspect the
 * response status, data and message. The single instance is created lazily through the companion
 * object.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.network.response.awaitResult
import app.storage.NetworkUtils
import ru.ixdavia.lidertrans.data.models.DetailedStatistic
import ru.ixdavia.lidertrans.data.models.MelveLinModel
import ru.ixdavia.lidertrans.data.network.dto.StatisticRequestData
import util.either.Either

class StatisticsRepository {
    /**
     * Returns Right only when the status is true and the data is non-null. A true status with null
     * data, a false status with a null message, or any exception all reach the generic server
     * message at the end.
     */
    suspend fun onGetDetailedStatistics(data: StatisticRequestData): Either<String, DetailedStatistic> {
        if (!NetworkUtils.instance.networkFlag)
            return Either.Left("Нет интернет соединения")
        try {
            val apiCall = ApiClient.apiService.getStatistic(data)
            val eitherResponse = apiCall.awaitResult().toResult()
            // A transport-level failure is passed through with its own Left text instead of the
            // generic one.
            if (eitherResponse.isLeft)
                return Either.Left(eitherResponse.left)
            val response = eitherResponse.right
            if (response.status) {
                val stats = response.data as DetailedStatistic?
                if (stats != null)
                    return Either.Right(stats)
            } else if (response.message != null) {
                // A false status reports the server's own message; when that message is null, the
                // code falls through to the generic Left below.
                return Either.Left(response.message!!)
            }

        } catch (e: Exception) {

        }
        return Either.Left("Не удалось соединится с сервером")
    }

    suspend fun onGetMelveLin(date: String): Either<String, MelveLinModel> {
        if (!NetworkUtils.instance.networkFlag)
            return Either.Left("Нет интернет соединения")
        try {
            val apiCall = ApiClient.apiService.getMelveLin(date)
            val eitherResponse = apiCall.awaitResult().toResult()
            if (eitherResponse.isLeft)
                return Either.Left(eitherResponse.left)
            val response = eitherResponse.right
            if (response.status) {
                val melveLin = response.data as MelveLinModel?
                if (melveLin != null)
                    return Either.Right(melveLin)
            } else if (response.message != null) {
                return Either.Left(response.message!!)
            }

        } catch (e: Exception) {

        }
        return Either.Left("Не удалось соединится с сервером")
    }

    suspend fun onGetMelveLinDates(): Either<String, Array<String>> {
        if (!NetworkUtils.instance.networkFlag)
            return Either.Left("Нет интернет соединения")
        try {
            val apiCall = ApiClient.apiService.getMelveLinDates()
            val eitherResponse = apiCall.awaitResult().toResult()
            if (eitherResponse.isLeft)
                return Either.Left(eitherResponse.left)

            val response = eitherResponse.right
            if (response.status) {
                val dates = response.data as Array<String>?
                if (dates != null)
                    return Either.Right(dates)
            } else if (response.message != null) {
                return Either.Left(response.message!!)
            }

        } catch (e: Exception) {

        }
        return Either.Left("Не удалось соединится с сервером")
    }

    companion object {
        /**
         * By default, lazy creates the repository once, synchronized, on first access, so every
         * caller shares one object.
         */
        val instance: StatisticsRepository by lazy { StatisticsRepository() }
    }
}
