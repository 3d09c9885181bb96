/*
 * Loads map data for the driver screen from the remote API and the local driver database, and
 * returns most results as Either values whose Left side carries a user-facing message. Remote
 * reads check the network flag, await the call, convert it with toResult and then unwrap
 * CommonResponse by its status, data and message fields. onLoadMapObjects downloads map objects by
 * type into the map-object table. onSortingMapObjectsByRoute then sets isInRoute on them from the
 * stored route, and getMapObjects reads that flag back to pick what to show. Loading and sorting
 * use flags in AppState to skip a call while another is marked running, and callers reach the
 * class through the shared instance.
 */
package repository

import android.graphics.Color
import android.location.Location
import app.api.ApiClient
import app.core.AnalyticsUtils
import app.core.AppHelper
import app.core.toResult
import app.database.DriverDatabaseHolder
import app.network.response.awaitResult
import app.state.AppState
import app.storage.DisplayUtils
import app.storage.NetworkUtils
import app.storage.PrefsHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.reflect.TypeToken
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.BidRoute
import ru.ixdavia.lidertrans.data.models.CommonResponse
import ru.ixdavia.lidertrans.data.models.Segment
import ru.ixdavia.lidertrans.data.network.dto.LastFuelVolume
import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace
import ru.ixdavia.lidertrans.domain.params.GetMapObjectsResult
import ru.ixdavia.lidertrans.domain.params.GetRouteLineAndCameraResult
import util.either.Either

class MapRepository {

    /**
     * Follows the shared remote-read pattern. With no network it returns the no-connection
     * message, and a Left from toResult passes through unchanged. A true status with data gives
     * Right. A true status with null data, or a false status with a null message, gives the
     * generic server message. A false status with a message returns that message. Any exception
     * thrown while awaiting or converting also becomes the generic server message. The Right value
     * is a list of coordinate lists as sent by the server.
     */
    suspend fun onGetCurrentRouteForYandex(): Either<String, List<List<Double>>> {
        return if (!NetworkUtils.instance.getNetworkFlag()) {
            Either.Left("Нет интернет соединения")
        } else {
            try {
                val either: Either<String, CommonResponse<ArrayList<ArrayList<Double>>>> =
                    ApiClient.apiService.getCurrentRouteForYandex().awaitResult().toResult()

                if (either.isLeft) {
                    Either.Left(either.left)
                } else {
                    val commonResponse = either.right
                    if (commonResponse.status) {
                        val data = commonResponse.data
                        if (data == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Right(data)
                        }
                    } else {
                        val message = commonResponse.message
                        if (message == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Left(message)
                        }
                    }
                }
            } catch (ignored: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        }
    }

    /**
     * Same unwrapping as the current-route read, applied to the last fuel volume endpoint.
     */
    suspend fun onGetLastFuelVolume(): Either<String, LastFuelVolume> {
        return if (!NetworkUtils.instance.getNetworkFlag()) {
            Either.Left("Нет интернет соединения")
        } else {
            try {
                val either: Either<String, CommonResponse<LastFuelVolume>> =
                    ApiClient.apiService.getLastFuelVolume().awaitResult().toResult()

                if (either.isLeft) {
                    Either.Left(either.left)
                } else {
                    val commonResponse = either.right
                    if (commonResponse.status) {
                        val data = commonResponse.data
                        if (data == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Right(data)
                        }
                    } else {
                        val message = commonResponse.message
                        if (message == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Left(message)
                        }
                    }
                }
            } catch (ignored: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        }
    }

    /**
     * Builds the set of objects to draw from local tables only, with no network check; any
     * exception while reading becomes the load-failure message.
     */
    suspend fun getMapObjects(): Either<String, GetMapObjectsResult> {
        try {
            val driverDatabase = DriverDatabaseHolder.database
            val allMapObjects = driverDatabase.mapObjectDao().getAll()

            val mapObjects: List<MapObject>
            val planRefuelingData: List<PlanRefuelingData>

            val bidEntity = driverDatabase.currentBidDao().getCurrentBid()
            // With a current bid, gas stations are kept only when flagged in route or of the one
            // GasStationType compared here by identity, every other object type is kept, and plan
            // refuelings come from that bid.
            if (bidEntity != null) {
                mapObjects = allMapObjects.filter { mapObject: MapObject ->
                    mapObject.isInRoute ||
                            mapObject.type != MapObjectType.GAS_STATION ||
                            mapObject.optionalGasStationType === GasStationType.GazPromAGHKC
                }

                planRefuelingData = driverDatabase.planRefuelingDao()
                    .getByBidId(bidEntity.bidId)
            } else {
                // Without a bid there is no refueling plan, and stations are chosen by the current
                // location instead of the route flag.
                planRefuelingData = ArrayList()

                // Returns early with the location message when AppState has no location, before
                // any object is chosen.
                val location = AppState.getLocation()
                    ?: return Either.Left("Не удалось определить местоположение.")

                // The 5_000.0 value is passed to AppHelper.buildBounds as is; only stations inside
                // the returned box, or of the compared GasStationType, pass the second filter.
                val bounds = AppHelper.buildBounds(
                    LatLng(location.latitude, location.longitude),
                    5_000.0
                )
                mapObjects = allMapObjects.filter { mapObject: MapObject ->
                    mapObject.type == MapObjectType.GAS_STATION
                }
                    .filter { gasStation: MapObject ->
                        gasStation.optionalGasStationType === GasStationType.GazPromAGHKC
                                || bounds.contains(gasStation.position)
                    }
                    .toMutableList()
                    .apply {
                        // Non-station objects are appended after the stations, so the no-bid list
                        // holds stations first and all other types after them.
                        addAll(allMapObjects.filter { mapObject: MapObject -> mapObject.type !== MapObjectType.GAS_STATION })
                    }
            }

            // Tech inspections are read in both branches and are not filtered.
            val techInspections = driverDatabase.techInspectionDao().getAll()

            val result = GetMapObjectsResult(
                mapObjects,
                planRefuelingData,
                techInspections
            )
            return Either.Right(result)
        } catch (ignored: Exception) {
            return Either.Left("Не удалось загрузить объекты")
        }
    }

    /**
     * Same unwrapping as the other remote reads, for the active planning work race.
     */
    suspend fun onGetPlanningWorkRaceInfo(): Either<String, PlanningWorkRace> {
        return if (!NetworkUtils.instance.getNetworkFlag()) {
            Either.Left("Нет интернет соединения")
        } else {
            try {
                val either: Either<String, CommonResponse<PlanningWorkRace>> =
                    ApiClient.apiService.getActivePlanningWorkRaceInfo().awaitResult().toResult()
                if (either.isLeft) {
                    Either.Left(either.left)
                } else {
                    val commonResponse = either.right
                    if (commonResponse.status) {
                        val data = commonResponse.data
                        if (data == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Right(data)
                        }
                    } else {
                        val message = commonResponse.message
                        if (message == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Left(message)
                        }
                    }
                }
            } catch (ignored: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        }
    }

    /**
     * Same unwrapping again; the refrigerator endpoint returns the same LastFuelVolume type as the
     * main fuel read.
     */
    suspend fun onGetRefrigeratorFuelLevel(): Either<String, LastFuelVolume> {
        return if (!NetworkUtils.instance.getNetworkFlag()) {
            Either.Left("Нет интернет соединения")
        } else {
            try {
                val either: Either<String, CommonResponse<LastFuelVolume>> =
                    ApiClient.apiService.getRefrigeratorLastFuelVolume().awaitResult().toResult()
                if (either.isLeft) {
                    Either.Left(either.left)
                } else {
                    val commonResponse = either.right
                    if (commonResponse.status) {
                        val data = commonResponse.data
                        if (data == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Right(data)
                        }
                    } else {
                        val message = commonResponse.message
                        if (message == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Left(message)
                        }
                    }
                }
            } catch (ignored: Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        }
    }

    /**
     * Returns Right(null) when there is no current bid, so callers must treat null as nothing to
     * draw rather than as an error. Otherwise it builds one polyline per route segment, a camera
     * update framing every route point and the bid's points parsed from stored JSON.
     */
    suspend fun onGetRouteLineAndCameraUpdate(): Either<String, GetRouteLineAndCameraResult?> {
        return try {
            val driverDatabase = DriverDatabaseHolder.database
            val currentBid = driverDatabase.currentBidDao().getCurrentBid()
            if (currentBid == null) {
                Either.Right(null)
            } else {
                var routeContent = AppHelper.getBidRouteContent()
                // The route is reloaded through BidRepository when missing or outdated; if that
                // load fails, the previously stored content is still used, even when outdated.
                if (routeContent.isNullOrEmpty() || AppHelper.isBidRouteOutdated()) {
                    val bidRepository = BidRepository.instance
                    if (bidRepository.loadBidRoute().isRight) {
                        routeContent = AppHelper.getBidRouteContent()
                    }
                }

                // Reached when the reload failed and nothing was stored before, which gives the
                // no-route message.
                if (routeContent.isNullOrEmpty()) {
                    return Either.Left("Маршрут не построен. Позвоните логисту.")
                }

                val gson = ApiClient.gson
                val listType = object : TypeToken<List<Segment>>() {}
                // The stored content is a JSON array of Segment; the anonymous TypeToken subclass
                // keeps the generic List type for Gson.
                val segments = gson.fromJson<List<Segment>>(routeContent, listType.type)
                val bidRoute = BidRoute(segments)

                // An empty array gives the same no-route message as missing content.
                if (bidRoute.Segments.isEmpty()) {
                    return Either.Left("Маршрут не построен. Позвоните логисту.")
                }

                val polylines = ArrayList<PolylineOptions>()
                // One bounds builder collects the points of all segments, so the camera frames the
                // whole route rather than one segment.
                val builder = LatLngBounds.Builder()
                for (segment in bidRoute.Segments) {
                    val polyline = PolylineOptions().apply {
                        color(Color.BLUE)
                        width(7f)
                        addAll(segment.points)
                    }

                    polylines.add(polyline)

                    for (latLng in segment.points) {
                        builder.include(latLng)
                    }
                }

                // The screen width in pixels is passed as both width and height, so the framed
                // area is a square of that side with 100 px padding; a 1080 px wide display gives
                // a 1080 by 1080 area.
                val screenWidthPx = DisplayUtils.getDisplaySize(App.getAppContext()).x
                val boundsCameraUpdate = CameraUpdateFactory.newLatLngBounds(
                    builder.build(), screenWidthPx, screenWidthPx, 100
                )

                val bidPointsGson = ApiClient.gson

                val listTypeBidPoint = object : TypeToken<List<BidPoint>>() {}

                // currentBid.points holds the bid's points as JSON and is parsed with the same
                // Gson instance.
                val bidPoints: List<BidPoint> = bidPointsGson.fromJson(
                    currentBid.points, listTypeBidPoint.type
                )

                val result = GetRouteLineAndCameraResult(polylines, boundsCameraUpdate, bidPoints)

                Either.Right(result)
            }
        } catch (ignored: java.lang.Exception) {
            // Gson parse errors and a bounds builder with no included point, whose build() throws,
            // also end here with the generic server message.
            Either.Left("Не удалось соединится с сервером")
        }
    }

    /**
     * Refreshes the local map-object table from the server and returns true only when a refresh
     * ran to the end. It does nothing when offline, when the last refresh is under an hour old and
     * the table is non-empty, or when another load is marked running in AppState.
     */
    suspend fun onLoadMapObjects(): Boolean {
        if (!NetworkUtils.instance.getNetworkFlag()) {
            return false
        }

        // The stored value is the System.currentTimeMillis time written after the last refresh
        // that reached its end.
        val mapObjectUpdatedTime = PrefsHelper.getLong(
            App.getAppContext(), "lidertrans_settings", "last_update_map_objects"
        )

        val driverDatabase = DriverDatabaseHolder.database

        val mapObjectDao = driverDatabase.mapObjectDao()

        val mapObjectsEmpty = mapObjectDao.count() == 0

        // 60 * 60 * 1000 is 3,600,000 ms, one hour; an empty table forces a reload even inside
        // that hour.
        if (System.currentTimeMillis() - mapObjectUpdatedTime < 60 * 60 * 1000 && !mapObjectsEmpty) {
            AnalyticsUtils.trackEvent("onLoadMapObjects", "End map_object_updated_time || !mapObjectsEmpty")
            return false
        }

        if (AppState.isMapObjectsLoading()) {
            AnalyticsUtils.trackEvent("onLoadMapObjects", "Running")
            return false
        }

        // The flag is set only after the age and running checks, and every path after this point
        // clears it again before returning.
        AppState.setMapObjectsLoading(true)
        AnalyticsUtils.trackEvent("onLoadMapObjects", "Start")

        try {
            // The table is emptied before the first request, so object types whose request fails
            // or returns null data stay absent until the next refresh.
            mapObjectDao.clear()

            val apiService = ApiClient.apiService
            // The six types are requested one after another, each awaited before the next starts.
            val gasStationMapObjects =
                apiService.getMapObjectsByType(MapObjectType.GAS_STATION.id).awaitResult().toResult()
            val parkingMapObjects =
                apiService.getMapObjectsByType(MapObjectType.PARKING.id).awaitResult().toResult()
            val campingMapObjects =
                apiService.getMapObjectsByType(MapObjectType.CAMPING.id).awaitResult().toResult()
            val receptionDocumentsMapObjects =
                apiService.getMapObjectsByType(MapObjectType.ReceptionDocuments.id).awaitResult()
                    .toResult()
            val forbiddenZoneMapObjects =
                apiService.getMapObjectsByType(MapObjectType.FORBIDDEN_ZONE.id).awaitResult().toResult()
            val tireFittingMapObjects =
                apiService.getMapObjectsByType(MapObjectType.TIRE_FITTING.id).awaitResult().toResult()

            for (either in listOf(
                gasStationMapObjects,
                parkingMapObjects,
                campingMapObjects,
                receptionDocumentsMapObjects,
                forbiddenZoneMapObjects,
                tireFittingMapObjects
            )) {
                // A Left result for one type is skipped without stopping the others; the status
                // field is not checked here, only the presence of data.
                if (either.isRight) {
                    val commonResponse = either.right
                    val data: List<MapObject>? = commonResponse.data
                    if (data != null) {
                        mapObjectDao.insertAll(data)
                    }
                }
            }

            // The timestamp is written even when some types failed, which starts the one-hour wait
            // again.
            PrefsHelper.put(
                App.getAppContext(),
                "lidertrans_settings",
                "last_update_map_objects",
                System.currentTimeMillis()
            )

            AppState.setMapObjectsLoading(false)
            AnalyticsUtils.trackEvent("onLoadMapObjects", "End")
            return true
        } catch (e: Exception) {
            // An exception clears the loading flag and leaves the timestamp unchanged, so the age
            // check does not hold back the next call.
            e.printStackTrace()
            AnalyticsUtils.trackEvent("onLoadMapObjects", "Error: ${e.message}")

            AppState.setMapObjectsLoading(false)
            return false
        }
    }

    /**
     * Downloads the refueling plan for the current bid and replaces the local plan table,
     * returning Right(true) when the new plan names stations absent from the old one. It needs
     * network and a current bid; otherwise it returns the matching message.
     */
    suspend fun onLoadPlanFuels(): Either<String, Boolean> {
        return if (!NetworkUtils.instance.getNetworkFlag()) {
            Either.Left("Нет интернет соединения")
        } else {
            try {

                val driverDatabase = DriverDatabaseHolder.database
                val currentBid = driverDatabase.currentBidDao().getCurrentBid()
                    ?: return Either.Left("Нет текущей заявки")

                val bidId = currentBid.bidId
                val either = ApiClient.apiService.getPlanRefueling(
                    bidId
                ).awaitResult().toResult()

                if (either.isLeft) {
                    Either.Left(either.left)
                } else {
                    val commonResponse = either.right
                    if (commonResponse.status) {
                        val data = commonResponse.data
                        if (data == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            val planRefuelingDao = driverDatabase.planRefuelingDao()
                            // The old rows are read before clear so the new plan can be compared
                            // with them by gasStationName.
                            val oldPlanRefuelingDataList = planRefuelingDao.getAll()
                            planRefuelingDao.clear()
                            // Counts new entries whose gasStationName matches any old row: old
                            // names A and B with new names A, C, D give 1, and 3 > 1 gives true.
                            // Duplicates each count, so new A, A against old A gives 2 and false.
                            val countOfOldObjects = data.count { newData: PlanRefuelingData ->
                                oldPlanRefuelingDataList.any { oldData: PlanRefuelingData ->
                                    oldData.gasStationName == newData.gasStationName
                                }
                            }

                            val hasNewObjects = data.size > countOfOldObjects

                            // Each row gets the bid id before insertion so getMapObjects can find
                            // the plan by bidId.
                            data.forEach { it.bidId = bidId }
                            planRefuelingDao.insertAll(data)
                            Either.Right(hasNewObjects)
                        }
                    } else {
                        val message = commonResponse.message
                        if (message == null) {
                            Either.Left("Не удалось соединится с сервером")
                        } else {
                            Either.Left(message)
                        }
                    }
                }
            } catch (ignored: java.lang.Exception) {
                Either.Left("Не удалось соединится с сервером")
            }
        }
    }

    /**
     * Sets isInRoute on gas stations near the stored bid route and writes them back, returning
     * true when the pass finished or there was no route content. It stops when any object is
     * already in route, and every return path resets the AppState sorting flag.
     */
    suspend fun onSortingMapObjectsByRoute(): Boolean {
        try {
            if (AppState.isSortingRoute()) {
                AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "Running")
                return false
            }

            AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "Start")
            AppState.setSortingRoute(true)

            val bidRouteContent = AppHelper.getBidRouteContent()
            // Missing route content counts as finished and returns true, whereas an empty segment
            // list or point list below returns false.
            if (bidRouteContent.isNullOrEmpty()) {
                AppState.setSortingRoute(false)
                AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "End")
                return true
            }

            val gson = ApiClient.gson
            val listType = object : TypeToken<List<Segment>>() {}
            val segments = gson.fromJson<List<Segment>>(bidRouteContent, listType.type)
            val bidRoute = BidRoute(segments)

            if (bidRoute.Segments.isEmpty()) {
                AnalyticsUtils.trackEvent(
                    "onSortingMapObjectsByRoute",
                    "End - bidRoute.Segments.isEmpty()"
                )

                AppState.setSortingRoute(false)
                return false
            }

            val points = ArrayList<LatLng>()
            for (segment in bidRoute.Segments) {
                points.addAll(segment.points)
            }
            if (points.isEmpty()) {
                AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "End - points.isEmpty()")
                AppState.setSortingRoute(false)
                return false
            }

            val driverDatabase = DriverDatabaseHolder.database
            val mapObjectDao = driverDatabase.mapObjectDao()
            // An empty table leaves nothing to mark, so objects must be loaded before this runs.
            if (mapObjectDao.count() == 0) {
                AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "End - mapObjects.isEmpty()")
                AppState.setSortingRoute(false)
                return false
            }

            // A positive in-route count means objects are already flagged, so the pass is skipped;
            // only a table without flagged objects is processed.
            val anyInRouteMapObjects = mapObjectDao.inRouteObjects()
            if (anyInRouteMapObjects > 0) {
                AnalyticsUtils.trackEvent(
                    "onSortingMapObjectsByRoute",
                    "End - any InRoute"
                )

                AppState.setSortingRoute(false)
                return false
            }

            // Only gas stations are considered; other types are never flagged here.
            val mapObjects =
                mapObjectDao.getAll()
                    .filter { mapObject: MapObject -> mapObject.type == MapObjectType.GAS_STATION }

            // Route points are cut into chunks of 100 with one bounding box each; 250 points give
            // boxes over points 0 to 99, 100 to 199 and 200 to 249. The box index equals the chunk
            // index, which the lookup below relies on.
            val bounds = points
                .chunked(100)
                .map { pointsPart: List<LatLng?> ->
                LatLngBounds.builder().apply {
                    pointsPart.forEach {
                        include(it!!)
                    }
                }.build()
            }.toList()

            val inRouteList = ArrayList<MapObject>()
            for (mp in mapObjects) {
                var inRoute = false

                // Only the first box containing the station is used, and a station outside every
                // box gets no distance test at all.
                val b = bounds.firstOrNull { it.contains(mp.position) }
                if (b != null) {
                    // Chunking the same list again with the same size yields the chunk that
                    // produced box b.
                    val pointsPart = points.chunked(100)[bounds.indexOf(b)]

                    // A full chunk of 100 tests indices 0, 10, up to 90, ten points; a last chunk
                    // of 50 tests five.
                    for (i in pointsPart.indices) {
                        // only every 10th point of the chunk is checked
                        if (i % 10 == 0) {
                            val results = FloatArray(1)
                            // distanceBetween writes the distance in meters into results[0].
                            Location.distanceBetween(
                                mp.latitude, mp.longitude,
                                pointsPart[i]!!.latitude, pointsPart[i]!!.longitude, results
                            )

                            // Stations of the compared GasStationType count as in route within
                            // 50,000 m of a tested point, all others within 5,000 m; a station 12
                            // km from the nearest tested point is flagged only if it has that
                            // type.
                            val radius =
                                if (mp.optionalGasStationType === GasStationType.GazPromAGHKC) 50_000f else 5_000f

                            if (results[0] <= radius) {
                                inRoute = true
                                mp.isInRoute = true
                                break
                            }
                        }
                    }
                }

                if (inRoute) {
                    inRouteList.add(mp)
                }
            }

            // Only flagged stations are written; the rest keep their stored values.
            mapObjectDao.updateAll(inRouteList)

            AppState.setSortingRoute(false)
            AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "End")
            return true
        } catch (e: java.lang.Exception) {
            // Any exception, including a parse error, clears the sorting flag and reports false.
            AnalyticsUtils.trackEvent("onSortingMapObjectsByRoute", "Error: ${e.message}")
            AppState.setSortingRoute(false)
            return false
        }
    }

    companion object {

        /**
         * Single shared repository created on first access; the class holds no fields, so shared
         * state lives in AppState, the database and preferences.
         */
        val instance: MapRepository by lazy { MapRepository() }
    }
}
