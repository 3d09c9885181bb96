/*
 * Wraps bid-related server calls in suspend functions that return an Either, with a user-facing
 * error message on Left and the result on Right. Each method checks NetworkUtils.networkFlag
 * first, then awaits an ApiClient call and converts it with toResult. For most methods a false
 * status becomes the server message, or a generic failure text when there is none. getCurrentBid
 * also syncs the local database, preferences and cached route file with the bid the server
 * reports, and decides whether the route must be reloaded. loadBidRoute writes that route file and
 * records when it was saved.
 */
package repository

import app.api.ApiClient
import app.core.AnalyticsUtils
import app.core.AppHelper
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResult
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.CurrentBid
import ru.ixdavia.lidertrans.data.models.BidModel
import ru.ixdavia.lidertrans.data.network.dto.DriverTemperatureRegimeModel
import ru.ixdavia.lidertrans.data.network.dto.GetContactsResponse
import ru.ixdavia.lidertrans.domain.params.GetCurrentBidResult
import ru.ixdavia.lidertrans.domain.params.TempRegimeParams
import util.either.Either

/**
 * Has no fields of its own; all state it touches lives in DriverDatabaseHolder, PrefsHelper and
 * the route file managed by AppHelper, so every call works on shared app-wide data.
 */
class BidRepository {

    /**
     * Right(null) means the server accepted the decline. Left holds one of three things: the
     * toResult error text, the server's message, or the generic failure text when that message is
     * null or an exception was thrown.
     */
    suspend fun declineBid(comment: String): Either<String, String?> {
        // Returns before any request is built, so no exception or server path runs when the flag
        // reports no connection.
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.declineExecuteBid(comment).awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    Either.Left(text)
                }
                else -> {
                    val r = result.right
                    // A false status with a null message still fails, using the generic text, so
                    // callers always get a non-null Left string.
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached only when the try block threw, because every branch inside it returns; the
        // exception is dropped.
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Unlike declineBid, this ignores any status field and returns the data field as it is, so
     * Right(null) comes back whenever the response carries no contacts.
     */
    suspend fun getCallInfo(): Either<String, GetContactsResponse?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.getContactsInfo().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    Either.Left(text)
                }
                else -> {
                    Either.Right(result.right.data)
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Has three outcomes. Status true with no data clears all local bid state and returns
     * Right(null). Status true with a bid stores or refreshes it as CurrentBid and returns it with
     * a flag saying whether the route must be reloaded. Status false clears the per-bid tables and
     * returns Right(null). isNavigationClick forces the reload flag.
     */
    suspend fun getCurrentBid(isNavigationClick: Boolean): Either<String, GetCurrentBidResult?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.getCurrentBid(true).awaitResult().toResult()
            when {
                result.isLeft -> {
                    val text = result.left
                    return Either.Left(text)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        val bid = r.data
                        // No active bid: removes the repair-services pref, the route file,
                        // inspection and visit records and the stored current bid, then unmarks
                        // the map objects that were in the route.
                        if (bid == null) {
                            PrefsHelper.remove(
                                App.getAppContext(),
                                "lidertrans_settings",
                                "current_repair_services"
                            )
                            AppHelper.deleteBidRouteFile()
                            DriverDatabaseHolder.database.techInspectionDao().truncate()
                            DriverDatabaseHolder.database.currentBidDao().clear()
                            DriverDatabaseHolder.database.visitGeozoneDao().clear()
                            DriverDatabaseHolder.database.visitRepairServiceGeozoneDao().clear()
                            // Objects are loaded, flagged false in memory and written back in one
                            // updateAll call; without the write-back the in-route marks would stay
                            // in the table.
                            val all = DriverDatabaseHolder.database.mapObjectDao().getInRouteAll()
                            for (point in all) {
                                point.isInRoute = false
                            }
                            DriverDatabaseHolder.database.mapObjectDao().updateAll(all)
                            // Drops the same route timestamp that loadBidRoute stores after a
                            // successful save.
                            PrefsHelper.remove(App.getAppContext(), "lidertrans_settings", "last_update_bid_route")
                            return Either.Right(null)
                        } else {
                            // A reload is needed when the cached route is outdated, when the
                            // caller came from a navigation click, or when the cached content is
                            // null or empty. In each case the file is deleted before ifNedded is
                            // set to true.
                            if (AppHelper.isBidRouteOutdated() || isNavigationClick) {
                                AppHelper.deleteBidRouteFile()
                                r.ifNedded = true
                            } else {
                                val content = AppHelper.getBidRouteContent()
                                if (content.isNullOrEmpty()) {
                                    AppHelper.deleteBidRouteFile()
                                    r.ifNedded = true
                                }
                            }
                            // Compares the stored bid with the server's. Nothing stored means a
                            // first sync, an equal bidId means only the points change, and a
                            // different bidId means a new bid replaces the old one.
                            val current = DriverDatabaseHolder.database.currentBidDao().getCurrentBid()
                            if (current == null) {
                                // A bid not yet stored locally always needs its route, so the flag
                                // is forced here even if the file looked fresh.
                                if (!r.ifNedded) {
                                    AppHelper.deleteBidRouteFile()
                                    r.ifNedded = true
                                }
                                // lostPoints are kept as a Gson JSON string in the CurrentBid
                                // points column.
                                val newCurrent = CurrentBid(
                                    bid.bidId, ApiClient.gson.toJson(bid.lostPoints)
                                )
                                DriverDatabaseHolder.database.currentBidDao().insert(newCurrent)
                            } else if (current.bidId == bid.bidId) {
                                current.points = ApiClient.gson.toJson(bid.lostPoints)
                                DriverDatabaseHolder.database.currentBidDao().update(current)
                            } else {
                                // Different bid: clears the repair-services pref, the route file
                                // and the per-bid tables, including currentBidDao, before
                                // inserting the new CurrentBid so the old row does not remain
                                // beside it.
                                PrefsHelper.remove(
                                    App.getAppContext(),
                                    "lidertrans_settings",
                                    "current_repair_services"
                                )
                                if (!r.ifNedded) {
                                    AppHelper.deleteBidRouteFile()
                                    r.ifNedded = true
                                }

                                // Delete Old Data
                                DriverDatabaseHolder.database.techInspectionDao().truncate()
                                DriverDatabaseHolder.database.currentBidDao().clear()
                                DriverDatabaseHolder.database.visitGeozoneDao().clear()
                                DriverDatabaseHolder.database.visitRepairServiceGeozoneDao().clear()

                                val newCurrent = CurrentBid(
                                    bid.bidId, ApiClient.gson.toJson(bid.lostPoints)
                                )

                                DriverDatabaseHolder.database.currentBidDao().insert(newCurrent)
                            }
                            // Example: stored bidId 5, server bidId 7. The last branch runs,
                            // clears old data, inserts bid 7 and returns it with ifNedded true,
                            // whatever the route file held.
                            return Either.Right(GetCurrentBidResult(bid, r.ifNedded))
                        }
                    } else {
                        // Status false clears the same per-bid tables as the empty case, plus the
                        // gas-station message pref. Map objects and the route timestamp stay, and
                        // the route file is deleted only while ifNedded is false.
                        PrefsHelper.remove(
                            App.getAppContext(),
                            "lidertrans_settings",
                            "current_repair_services"
                        )
                        if (!r.ifNedded) {
                            AppHelper.deleteBidRouteFile()
                        }
                        PrefsHelper.remove(
                            App.getAppContext(),
                            "lidertrans_settings",
                            "bid_empty_gas_stations_message"
                        )
                        DriverDatabaseHolder.database.techInspectionDao().truncate()
                        DriverDatabaseHolder.database.currentBidDao().clear()
                        DriverDatabaseHolder.database.visitGeozoneDao().clear()
                        DriverDatabaseHolder.database.visitRepairServiceGeozoneDao().clear()
                        return Either.Right(null)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Like getCallInfo, returns the data field without checking status, so Right(null) means the
     * response carried no next bid.
     */
    suspend fun getNextBid(): Either<String, BidModel?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.getNextBid().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    Either.Left(text)
                }
                else -> {
                    Either.Right(result.right.data)
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Downloads the route GeoJSON, serialises its Segments back to JSON with Gson and hands the
     * string to AppHelper.saveBidRoute. The timestamp is written only after that save succeeds.
     * Analytics events under onLoadBidRoute bracket each attempt, and each failure path except a
     * failed save records its reason.
     */
    suspend fun loadBidRoute(): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        // Logged after the network check, so a call made while offline records no analytics event.
        AnalyticsUtils.trackEvent("onLoadBidRoute", "Start")
        try {
            val result = ApiClient.apiService.getCurrentRouteGeoJson().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    AnalyticsUtils.trackEvent("onLoadBidRoute", "End $text")
                    Either.Left(text)
                }
                else -> {
                    val r = result.right
                    // Requires both status and data; a true status with null data fails with the
                    // generic text and its own analytics reason.
                    if (r.status && r.data != null) {
                        val binary = ApiClient.gson.toJson(r.data!!.Segments)
                        val result = AppHelper.saveBidRoute(binary)
                        // A false save result is reported as a phone-storage permission problem
                        // rather than a server error, and no timestamp is written.
                        if (result) {
                            PrefsHelper.put(App.getAppContext(), "lidertrans_settings", "last_update_bid_route", System.currentTimeMillis())
                            AnalyticsUtils.trackEvent("onLoadBidRoute", "End")
                            Either.Right(null)
                        } else {
                            Either.Left("Включите разрешения на использование памяти телефона")
                        }
                    } else {
                        AnalyticsUtils.trackEvent("onLoadBidRoute", "End r.status && r.data != null")
                        Either.Left("Не удалось соединится с сервером")
                    }
                }
            }
        } catch (e: Exception) {
            // The only method that records the exception message before falling through to the
            // generic failure.
            AnalyticsUtils.trackEvent("onLoadBidRoute", "Error: ${e.message}")
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Same result contract as declineBid, for the current load/unload endpoint, which takes no
     * parameters.
     */
    suspend fun loadUnloadPoint(): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.currentLoadUnload().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    Either.Left(text)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Builds a DriverTemperatureRegimeModel from the id, status and comment in params. Any Right
     * result from toResult counts as success, with no status check, and returns Right(true).
     */
    suspend fun sendTemperatureRegime(params: TempRegimeParams): Either<String, Boolean> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val response =
                ApiClient.apiService.setTemperatureRegimeData(DriverTemperatureRegimeModel(params.id, params.status, params.comment)).awaitResult().toResult()
            return when {
                response.isLeft -> {
                    val text = response.left
                    Either.Left(text)
                }
                else -> {
                    // The three need_temperature_regime prefs are removed only after the server
                    // answered, so a failed or offline send leaves them in place.
                    PrefsHelper.remove(
                        App.getAppContext(),
                        "lidertrans_settings",
                        "need_temperature_regime_id"
                    )
                    PrefsHelper.remove(
                        App.getAppContext(),
                        "lidertrans_settings",
                        "need_temperature_regime_title"
                    )
                    PrefsHelper.remove(
                        App.getAppContext(),
                        "lidertrans_settings",
                        "need_temperature_regime_message"
                    )
                    Either.Right(true)
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Same result contract as declineBid, for the endpoint that marks loading or unloading as
     * started.
     */
    suspend fun startLoadingUnloading(): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.currentStartedLoadingUnloading().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    val text = result.left
                    Either.Left(text)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }

        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Same result contract as declineBid; bidId is passed to the server unchanged.
     */
    suspend fun takeBid(bidId: Long): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.takeBidForExecuting(bidId).awaitResult().toResult()
            return when {
                result.isLeft -> {
                    Either.Left(result.left)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Same result contract as declineBid, for a partner bid; bidId is passed to the server unchanged.
     */
    suspend fun takePartnerBid(bidId: Long): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.takePartnerBid(bidId).awaitResult().toResult()
            return when {
                result.isLeft -> {
                    Either.Left(result.left)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    /**
     * Same result contract as declineBid, for the endpoint that records a visit to the current
     * point.
     */
    suspend fun visitPoint(): Either<String, String?> {
        if (!NetworkUtils.networkFlag) {
            return Either.Left("Нет интернет соединения")
        }
        try {
            val result = ApiClient.apiService.currentVisit().awaitResult().toResult()
            return when {
                result.isLeft -> {
                    Either.Left(result.left)
                }
                else -> {
                    val r = result.right
                    if (r.status) {
                        Either.Right(null)
                    } else {
                        val message = r.message
                        if (message != null) {
                            Either.Left(message)
                        } else {
                            Either.Left("Не удалось соединится с сервером")
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Either.Left("Не удалось соединится с сервером")
    }

    companion object {
        /**
         * Created on first access and shared by all callers; lazy's default synchronized mode
         * gives concurrent first callers the same object.
         */
        val instance: BidRepository by lazy { BidRepository() }
    }
}
