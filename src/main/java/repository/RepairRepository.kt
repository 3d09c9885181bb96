/*
 * Wraps the repair-request endpoints of ApiClient.apiService in suspend calls that return Either,
 * with a user-facing error text on the left and the payload on the right. Each call checks the
 * network flag, awaits the response and converts it with toResult. It then either unwraps a
 * CommonResponse envelope or, for the three action endpoints, inspects an untyped body through
 * rejection. Any exception inside the try block becomes the same generic server-failure text. The
 * current repair services list is also kept as JSON in preferences, which RepairMapObjectListType
 * restores.
 */
package repository

import app.api.ApiClient
import app.core.toResult
import app.network.response.awaitResult
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.models.CommonResponse
import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest
import ru.ixdavia.lidertrans.data.models.RepairMapObject
import ru.ixdavia.lidertrans.data.models.RepairRequestHistoryModel
import ru.ixdavia.lidertrans.data.models.TiRepairModel
import ru.ixdavia.lidertrans.data.network.dto.RepairRequestCreateModel
import ru.ixdavia.lidertrans.data.network.dto.RepairServiceCheckModel
import util.either.Either

class RepairRepository {

    //get data for repair creation
    suspend fun onGetDataForCreationRepair(): Either<String, DataForCreationRepairRequest> {

        // With no network the call returns at once, before any request is built, so callers get
        // the no-connection text rather than the generic failure.
        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            val response = ApiClient.apiService.getDataForCreationOfRepairRequest().awaitResult()

            val either = response.toResult()

            // A Left from toResult is passed through unchanged, so transport-level messages reach
            // the caller as toResult wrote them.
            if (either.isLeft) {
                return Either.Left(either.left!!)
            }

            // At runtime the cast checks only the CommonResponse class, since the type argument is
            // erased; a body of another class throws and is caught below as the generic failure.
            val responseModel: CommonResponse<DataForCreationRepairRequest?> =
                    either.right as CommonResponse<DataForCreationRepairRequest?>

            // A true status with null data, or a false status with null message, leaves both lets
            // without returning and falls through to the generic failure below.
            if (responseModel.status) {
                val data = responseModel.data
                data?.let {
                    return Either.Right(it)
                }
            } else {
                responseModel.message?.let {
                    return Either.Left(it)
                }
            }


            return Either.Left("Не удалось соединится с сервером")

        } catch (ex: Exception) {
            // Exceptions from awaitResult, toResult or the cast all end here with the same text,
            // so the cause is not passed to the caller.
            Either.Left("Не удалось соединится с сервером")
        }

    }

    //create repair request
    suspend fun onCreateRepairRequest(model: RepairRequestCreateModel): Either<String, String?> {

        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            val response = ApiClient.apiService.createRepairRequest(model).awaitResult()

            val either = response.toResult()

            if (either.isLeft) {
                return Either.Left(either.left!!)
            }
            // Example: a Map body with status false and message "busy" gives Left("busy"), and a
            // non-Map body gives null here and reaches the Right below. The keys are tried in the
            // order Status, status, Success, success, and the first non-null one wins, so
            // {"Status": true, "success": false} is not a rejection. A flag holding the string
            // "false" is not equal to Boolean false either.
            rejection(either.right)?.let { return Either.Left(it) }

            // Any other non-error response counts as success with a null payload.
            return Either.Right(null)

        } catch (ex: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }

    }

    //on check service repair
    suspend fun onEndRepairInService(model: RepairServiceCheckModel): Either<String, String?> {

        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            val response = ApiClient.apiService.endRepairInService(model).awaitResult()

            val either = response.toResult()

            if (either.isLeft) {
                return Either.Left(either.left!!)
            }
            // Same check as in onCreateRepairRequest: only a Map body whose flag is false is
            // turned into a Left.
            rejection(either.right)?.let { return Either.Left(it) }

            // Any payload the server sends is dropped; success is always Right(null).
            return Either.Right(null)

        } catch (ex: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }

    }

    //on check service repair
    suspend fun onArrivedInService(model: RepairServiceCheckModel): Either<String, String?> {

        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            val response = ApiClient.apiService.arrivedInService(model).awaitResult()

            val either = response.toResult()

            if (either.isLeft) {
                return Either.Left(either.left!!)
            }
            rejection(either.right)?.let { return Either.Left(it) }

            return Either.Right(null)

        } catch (ex: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }

    }

    /**
     * Unwraps the envelope the same way as onGetDataForCreationRepair; an empty list with a true
     * status is a success, not a failure.
     */
    suspend fun onGetRepairs(): Either<String, List<RepairRequestHistoryModel>> {

        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            val response = ApiClient.apiService.getRepairRequestHistory().awaitResult()

            val either = response.toResult()

            if (either.isLeft) {
                return Either.Left(either.left!!)
            }

            val responseModel: CommonResponse<ArrayList<RepairRequestHistoryModel>> =
                    either.right as CommonResponse<ArrayList<RepairRequestHistoryModel>>

            if (responseModel.status) {
                val data = responseModel.data
                data?.let {
                    return Either.Right(it)
                }
            } else {
                responseModel.message?.let {
                    return Either.Left(it)
                }
            }


            return Either.Left("Не удалось соединится с сервером")

        } catch (ex: Exception) {
            Either.Left("Не удалось соединится с сервером")
        }

    }


    /**
     * Passes bidId and filterByRoute to the server unchanged and unwraps the returned list the
     * same way as onGetRepairs.
     */
    suspend fun onGetAvailableRepairServices(bidId: Long?, driverRepairRequestReason: Int?, filterByRoute: Boolean): Either<String, List<TiRepairModel>> {

        if (!NetworkUtils.getInstance.getNetworkFlag()) {
            return Either.Left("Нет интернет соединения")
        }

        return try {

            // A reason of 0 is sent as null, not 0; other values, including null, pass through as
            // given.
            val response = ApiClient.apiService.getAvailableRepairServices(bidId, if (driverRepairRequestReason == 0) null else driverRepairRequestReason, filterByRoute).awaitResult()

            val either = response.toResult()

            if (either.isLeft) {
                return Either.Left(either.left!!)
            }

            val responseModel: CommonResponse<ArrayList<TiRepairModel>> =
                    either.right as CommonResponse<ArrayList<TiRepairModel>>

            if (responseModel.status) {
                val data = responseModel.data
                data?.let {
                    return Either.Right(it)
                }
            } else {
                responseModel.message?.let {
                    return Either.Left(it)
                }
            }


            return Either.Left("Не удалось соединится с сервером")

        } catch (ex: Exception) {
            // Only this method prints the exception message to standard error before returning the
            // generic failure; a null message prints as "null".
            System.err.println(ex.message)
            Either.Left("Не удалось соединится с сервером")
        }

    }

    //current repair services, cached in settings after the first successful load
    suspend fun onGetCurrentRepairServicesForActiveRequests(): Either<String, List<RepairMapObject>> {

        // The stored JSON acts as a cache: when it is present, the server is not contacted and the
        // network flag is not checked.
        val currentServicesJson = PrefsHelper.getString(App.appContext, "lidertrans_settings", "current_repair_services")

        // A missing key and an empty string both count as no cache, so the list is fetched.
        if (currentServicesJson.isNullOrEmpty()) {

            if (!NetworkUtils.getInstance.getNetworkFlag()) {
                return Either.Left("Нет интернет соединения")
            }

            return try {

                val response = ApiClient.apiService.getCurrentRepairServicesForActiveRequests().awaitResult()

                val either = response.toResult()

                if (either.isLeft) {
                    return Either.Left(either.left!!)
                }

                val responseModel: CommonResponse<ArrayList<RepairMapObject>> =
                        either.right as CommonResponse<ArrayList<RepairMapObject>>

                if (responseModel.status) {
                    val data = responseModel.data
                    data?.let {
                        // The list is written to preferences before returning, so the next call
                        // takes the else branch; an empty list is stored too, as "[]", and is
                        // later returned from the cache.
                        PrefsHelper.put(App.appContext, "lidertrans_settings", "current_repair_services", ApiClient.gson.toJson(it))
                        return Either.Right(it)
                    }
                } else {
                    responseModel.message?.let {
                        return Either.Left(it)
                    }
                }


                return Either.Left("Не удалось соединится с сервером")

            } catch (ex: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }

        } else {
            // Parsing runs outside the try block, so an exception from fromJson reaches the caller
            // instead of becoming a Left.
            return Either.Right(ApiClient.gson.fromJson<List<RepairMapObject>>(currentServicesJson, RepairMapObjectListType().type))
        }

    }

    // An untyped answer whose flag (under any of the names CommonResponse reads it by) is false
    // gives the server's message; any other answer gives null.
    private fun rejection(body: Any?): String? =
        (body as? Map<*, *>)?.takeIf { (it["Status"] ?: it["status"] ?: it["Success"] ?: it["success"]) == false }
            ?.let { (it["message"] ?: it["Message"]) as? String ?: "Не удалось соединится с сервером" }

}
