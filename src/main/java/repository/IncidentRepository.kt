/*
 * Provides the incident network calls through one lazily created shared instance. Each call is a
 * suspend function returning an Either whose left side is a String message. Each checks the
 * network flag first, awaits the ApiClient call, maps the response with toResult and passes its
 * left side through. Any thrown exception becomes a connection-failure message. Create and decline
 * return a null right side on success, while the data fetch returns the mapped right side as it
 * is.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.network.response.awaitResult
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.network.dto.CreateIncidentModel
import ru.ixdavia.lidertrans.data.network.dto.DataForCreateIncident
import util.either.Either

class IncidentRepository {
    companion object {
        /**
         * by lazy builds the instance on first access with synchronized initialization by default,
         * so all callers share one object.
         */
        val instance: IncidentRepository by lazy { IncidentRepository() }
    }

    suspend fun onCreateIncident(model: CreateIncidentModel): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.createIncident(model).awaitResult()
            val result = response.toResult()
            // The right side is always null here, so nothing from the server's reply reaches the
            // caller.
            return if (result.isLeft) Either.Left(result.left) else Either.Right(null)
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onDeclineIncident(incidentId: String): Either<String, String?> {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.declineIncident(incidentId).awaitResult()
            val result = response.toResult()
            // A failed decline returns before the preferences step, so the stored approval flag is
            // kept.
            if (result.isLeft) {
                return Either.Left(result.left)
            }
            // Once the decline succeeds the stored incident approval flag is cleared.
            PrefsHelper.remove(App.getAppContext(), "lidertrans_settings", "approve_incident")
            return Either.Right(null)
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }

    suspend fun onGetDataForCreate(): Either<String, DataForCreateIncident> {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        try {
            val response = ApiClient.apiService.getDataForCreateIncident().awaitResult()
            val result = response.toResult()
            return if (result.isLeft) {
                Either.Left(result.left)
            } else {
                // The right side is returned without a cast, so toResult's right type here is
                // already DataForCreateIncident.
                Either.Right(result.right)
            }
        } catch (e: Exception) {
            return Either.Left("Не удалось соединится с сервером")
        }
    }
}
