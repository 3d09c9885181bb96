/*
 * Runs as a foreground location service that receives fixes from a LocationTracker, rebroadcasts
 * each one locally, and starts a background check against the driver's current bid. The check
 * switches the tracker's update interval depending on whether a bid exists. It then turns
 * distances to bid point geozones and repair-service geozones into visit records and DriverEvent
 * rows, and detects leaving or returning to the planned route. The `checking` flag is set in the
 * listener and cleared when the coroutine ends, so fixes that arrive during a check are broadcast
 * but not checked. Preferences carry the repair-service list, the last repair check time and the
 * last on-route state from one fix to the next.
 */
package ru.ixdavia.lidertrans.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiClient
import app.core.AnalyticsUtils
import app.core.AppHelper
import app.core.LocationListener
import app.core.LocationTracker
import app.database.DriverDatabaseHolder
import app.storage.PrefsHelper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.gson.reflect.TypeToken
import com.google.maps.android.PolyUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.state.AppState
import kotlin.random.Random
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.DriverEvent
import ru.ixdavia.lidertrans.data.database.entity.VisitGeozone
import ru.ixdavia.lidertrans.data.database.entity.VisitRepairServiceGeozone
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.enums.EventType
import ru.ixdavia.lidertrans.data.enums.LocationUpdateTime
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.RepairMapObject
import ru.ixdavia.lidertrans.data.models.Segment

/**
 * Сервис отслеживания местоположения
 */
class LocationService : Service() {
    /**
     * Initialised in onCreate; onStartCommand and onDestroy both use it, so they rely on onCreate
     * having run first.
     */
    private lateinit var locationHelper: LocationTracker
    /**
     * Set by the listener just before a check starts and cleared by the check's coroutine at its
     * end; onCreate and onDestroy also reset it.
     */
    @Volatile
    private var checking = false // флаг выполнения текущей проверки

    /**
     * Binding is not offered, so the service is used only through start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // The tracking flag stays true for the service's lifetime and is cleared again in
        // onDestroy.
        AppState.setTracking(true)

        // From API 33 the location foreground type is passed explicitly, and on API 26 to 32 the
        // two-argument form is used. Below API 26 the service never enters the foreground. The
        // notification id is random in 200..299 because the upper bound of nextInt is exclusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            startForeground(
                Random.nextInt(200, 300),
                createNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION,
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(Random.nextInt(200, 300), createNotification())
        }

        AnalyticsUtils.trackEvent("LocationService", "onCreate")

        checking = false
        // Tracking starts at the BID interval; the first check switches it to NOT_BID if there is
        // no current bid.
        locationHelper = LocationTracker(applicationContext, locationListener, LocationUpdateTime.BID)
        locationHelper.connect()
    }

    override fun onDestroy() {
        AnalyticsUtils.trackEvent("LocationService", "onDestroy")
        AppState.setTracking(false)

        checking = false

        locationHelper.disconnect()

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AnalyticsUtils.trackEvent("LocationService", "onStartCommand")

        // A repeated start request reconnects the tracker only if it has dropped its connection.
        if (!locationHelper.isConnected()) {
            locationHelper.connect()
        }

        // START_STICKY lets the system recreate the service after killing it; the intent, which
        // may then be null, is not read here.
        return START_STICKY
    }

    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            AnalyticsUtils.trackEvent("LocationService", "${location.latitude} - ${location.longitude}")
            // The action is the fully qualified class name, and receivers find the Location under
            // the extra "location".
            val intent = Intent(LocationService::class.java.getName())
            intent.putExtra("location", location)
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)

            if (!checking) {
                checking = true
                check(location)
            }
        }
    }

        // region PRIVATE

    private fun check(location: Location) {

        AppState.onLocation(location)
        // GlobalScope coroutines are not cancelled by onDestroy, so a check that is running can
        // outlive the service.
        GlobalScope.launch {

            val bidDb = DriverDatabaseHolder.database.currentBidDao().getCurrentBid()
            if (bidDb == null) {
                // The current interval is compared with the enum's time value, and it is switched
                // only when it still holds the other mode's value.
                if (locationHelper.getUpdateTime() == LocationUpdateTime.BID.time) {
                    locationHelper.setUpdateTime(LocationUpdateTime.NOT_BID)
                }
            } else {

                if (locationHelper.getUpdateTime() == LocationUpdateTime.NOT_BID.time) {
                    locationHelper.setUpdateTime(LocationUpdateTime.BID)
                }

                // Bid points are stored as a JSON string; an empty string gives an empty list
                // without parsing.
                val bidPoints: List<BidPoint> = if (bidDb.points.isEmpty()) emptyList() else ApiClient.gson.fromJson(
                    bidDb.points,
                    object : TypeToken<List<BidPoint>>() {}.type
                )
                if (bidPoints.isNotEmpty()) {
                    updateGeozoneVisits(bidDb.bidId, location, bidPoints)
                }

                val routeJson = AppHelper.getBidRouteContent()
                // A null or empty route string skips the route check entirely.
                val segments: List<Segment> = if (routeJson.isNullOrEmpty()) emptyList() else ApiClient.gson.fromJson(
                    routeJson,
                    object : TypeToken<List<Segment>>() {}.type
                )
                if (segments.isNotEmpty()) {
                    updateRouteStatus(bidDb.bidId, location, segments)
                }

                val timeSpan = System.currentTimeMillis() -
                    PrefsHelper.getLong(App.appContext, "lidertrans_settings", "LAST_CHECK_REPAIR_SERVICES")
                // The repair check runs only when more than 2 minutes (120000 ms) have passed
                // since the stored time. For example, a fix 90 s after the last check is skipped,
                // and one at 130 s runs the check and stores the new time.
                if (timeSpan > 1000 * 60 * 2) {
                    updateRepairServiceVisits(bidDb.bidId, location)
                    PrefsHelper.put(
                        App.appContext,
                        "lidertrans_settings",
                        "LAST_CHECK_REPAIR_SERVICES",
                        System.currentTimeMillis()
                    )
                }
            }

            checking = false
        }
    }

    /**
     * Matches the fix against the bid points that have a geozone, in list order, and stops at the
     * first hit. The effective radius is the larger of the geozone radius and GeozoneMinRadius. A
     * distance strictly between radius and radius+200 m is the outer band, and a distance below
     * radius is the inner zone. Example: geozone radius 150 and minimum 300 give radius 300; then
     * 350 m is outer, 120 m is inner, and 600 m moves on to the next point.
     */
    private fun updateGeozoneVisits(bidId: Long, location: Location, points: List<BidPoint>) {

        var innerRadius = false
        var pointId: BidPoint? = null

        // определяем точку и радиус
        val minRadius = PrefsHelper.getFloat(applicationContext, "lidertrans_settings", "GeozoneMinRadius")
        val pointVariants = points.filter { it.geozone != null }
        for (point in pointVariants) {
            val geozone = point.geozone!!
            val results = FloatArray(1)
            Location.distanceBetween(
                location.latitude, location.longitude,
                geozone.latitude, geozone.longitude, results
            )

            val radius = if (geozone.radius > minRadius) geozone.radius.toFloat() else minRadius
            if (results.first() < radius + 200 && results.first() > radius) {
                pointId = point
                innerRadius = false
                break
            } else if (results.first() < radius) {
                pointId = point
                innerRadius = true
                break
            }
        }

        // A fix that is outside every point's band, or exactly on a radius, changes nothing.
        pointId ?: return

        AnalyticsUtils.trackEvent(
            "Location in geozone inner radius",
            innerRadius.toString()
        )

        val driverDb = DriverDatabaseHolder.database

        val visitList = driverDb.visitGeozoneDao().getForGeozone(bidId, pointId.id)
        // With no record yet, an inner fix stores two records plus an ENTER event. One record has
        // all flags set; the other is inner-only with firstInnerRadius true, so a later outer-band
        // fix matches it and produces a LEAVE event. An outer fix stores an outer-only record with
        // no event.
        if (visitList.isEmpty()) {
            val visit = VisitGeozone(bidId, pointId.id)
            if (innerRadius) {
                // Первый раз в точке

                visit.visitInnerRadius = true
                visit.firstInnerRadius = true

                val eventType = getPointEventType(pointId.pointType, false)

                // добавляем промежуточный визит с флагом выезда за внешний радиус
                val outerVisit = VisitGeozone(bidId, pointId.id)
                outerVisit.firstInnerRadius = false
                outerVisit.visitInnerRadius = true
                outerVisit.visitOuterRadius = true
                driverDb.visitGeozoneDao().insert(outerVisit)

                AnalyticsUtils.trackEvent("NewEventType", eventType.title)
                val event = DriverEvent.createNewEvent(visit.bidId, visit.pointId, eventType, location)
                driverDb.driverEventDao().insert(event)
            } else {
                visit.visitOuterRadius = true
                visit.firstInnerRadius = false
            }

            driverDb.visitGeozoneDao().insert(visit)
        } else {
            // A record only moves from one half-filled state to full, so repeated fixes in the
            // same zone find no match and add no duplicate events. For example, outer-first gives
            // outer-only, then an inner fix sets inner and produces ENTER, and later outer fixes
            // match nothing.
            val visit: VisitGeozone? = if (innerRadius) {
                // ищем визит для установки флага посещения внутреннего радиуса
                visitList.firstOrNull { it.visitOuterRadius && !it.visitInnerRadius }
            } else {
                // ищем визит для установки флага посещения внешнего радиуса
                visitList.firstOrNull { !it.visitOuterRadius && it.visitInnerRadius }
            }

            visit ?: return

            if (innerRadius) {
                visit.visitInnerRadius = true
            } else {
                visit.visitOuterRadius = true
            }

            driverDb.visitGeozoneDao().update(visit)

            // firstInnerRadius is passed as the leaving flag: true gives a LEAVE event and false
            // gives an ENTER event.
            val eventType = getPointEventType(pointId.pointType, visit.firstInnerRadius)
            val event = DriverEvent.createNewEvent(visit.bidId, visit.pointId, eventType, location)
            driverDb.driverEventDao().insert(event)
            AnalyticsUtils.trackEvent("NewEventType", eventType.title)
        }
    }

    /**
     * Uses the same radius, band and record rules as updateGeozoneVisits, but with the repair
     * services stored as JSON in preferences. Every item is assumed to have a geozone, and the
     * repair event types are used. It is called from check at most once per 2-minute window.
     */
    private fun updateRepairServiceVisits(bidId: Long, location: Location) {
        val itemsJson = PrefsHelper.getString(App.appContext, "lidertrans_settings", "current_repair_services")
        // Missing or empty stored JSON, or an empty parsed list, ends the check before any
        // distance is measured.
        if (itemsJson.isNullOrEmpty()) return

        val items: List<RepairMapObject> = ApiClient.gson.fromJson(
            itemsJson,
            object : TypeToken<List<RepairMapObject>>() {}.type
        )
        if (items.isEmpty()) return

        var innerRadius = false
        var repairService: RepairMapObject? = null

        // определяем точку и радиус
        val minRadius = PrefsHelper.getFloat(applicationContext, "lidertrans_settings", "GeozoneMinRadius")
        for (repairServiceItem in items) {
            val results = FloatArray(1)
            Location.distanceBetween(
                location.latitude, location.longitude,
                repairServiceItem.geozone.latitude, repairServiceItem.geozone.longitude, results
            )

            val radius =
                if (repairServiceItem.geozone.radius > minRadius) repairServiceItem.geozone.radius.toFloat() else minRadius
            if (results.first() < radius + 200 && results.first() > radius) {
                repairService = repairServiceItem
                innerRadius = false
                break
            } else if (results.first() < radius) {
                repairService = repairServiceItem
                innerRadius = true
                break
            }
        }

        repairService ?: return

        val driverDb = DriverDatabaseHolder.database

        val visitList =
            driverDb.visitRepairServiceGeozoneDao().getForGeozone(
                bidId,
                repairService.id
            )
        // On first contact, inner creates the full record plus the inner-only record and an ENTER
        // event, while outer creates only the outer-only record.
        if (visitList.isEmpty()) {
            val visit = VisitRepairServiceGeozone(bidId, repairService.id)
            if (innerRadius) {
                // Первый раз в точке

                visit.visitInnerRadius = true
                visit.firstInnerRadius = true

                val eventType = getRepairEventType(false)

                // добавляем промежуточный визит с флагом выезда за внешний радиус
                val outerVisit = VisitRepairServiceGeozone(bidId, repairService.id)
                outerVisit.firstInnerRadius = false
                outerVisit.visitInnerRadius = true
                outerVisit.visitOuterRadius = true
                driverDb.visitRepairServiceGeozoneDao().insert(outerVisit)

                AnalyticsUtils.trackEvent("NewEventType", eventType.title)
                val event = DriverEvent.createNewEvent(
                    visit.bidId,
                    visit.repairServiceId,
                    eventType,
                    location
                )
                driverDb.driverEventDao().insert(event)
            } else {
                visit.visitOuterRadius = true
                visit.firstInnerRadius = false
            }

            driverDb.visitRepairServiceGeozoneDao().insert(visit)
        } else {
            // The search for a half-filled record mirrors the bid point case, so no match means no
            // update and no event.
            val visit: VisitRepairServiceGeozone? = if (innerRadius) {
                // ищем визит для установки флага посещения внутреннего радиуса
                visitList.firstOrNull { it.visitOuterRadius && !it.visitInnerRadius }
            } else {
                // ищем визит для установки флага посещения внешнего радиуса
                visitList.firstOrNull { !it.visitOuterRadius && it.visitInnerRadius }
            }

            visit ?: return

            if (innerRadius) {
                visit.visitInnerRadius = true
            } else {
                visit.visitOuterRadius = true
            }

            driverDb.visitRepairServiceGeozoneDao().update(visit)

            val eventType = getRepairEventType(visit.firstInnerRadius)
            val event = DriverEvent.createNewEvent(
                visit.bidId,
                visit.repairServiceId,
                eventType,
                location
            )
            driverDb.driverEventDao().insert(event)
            AnalyticsUtils.trackEvent("NewEventType", eventType.title)
        }
    }

    /**
     * All segment points are joined in order into one polyline, then split into chunks. With 250
     * points, windowed(101, 100, partial) gives chunks 0..100, 100..200 and 200..249.
     */
    private fun updateRouteStatus(bidId: Long, location: Location, segments: List<Segment>) {
        val point = LatLng(location.latitude, location.longitude)

        val routeSegmentPoints = mutableListOf<LatLng>()
        segments.forEach { routeSegmentPoints.addAll(it.points) }
        // Route points are split into chunks of 100 segments, each with its own bounding box, so
        // that only the chunks whose box contains the fix are measured. Each chunk starts at the
        // last point of the one before, so the segment joining them is measured too.
        val chunks = routeSegmentPoints.windowed(101, 100, true)

        val bounds = ArrayList<LatLngBounds>()
        for (chunk in chunks) {
            val builder = LatLngBounds.builder()

            chunk.forEach { builder.include(it) }

            bounds.add(builder.build())
        }
        // If no chunk box contains the fix, nothing is measured and the stored on-route state is
        // left unchanged.
        val existingBounds = bounds.firstOrNull { it.contains(point) } ?: return

        val existingBoundsIdx = bounds.indexOf(existingBounds)
        if (existingBoundsIdx > chunks.size - 1 && existingBoundsIdx < 0) return

        val chunk = chunks[existingBoundsIdx]
        if (chunk.isEmpty()) return

        var onRoute = false
        // PolyUtil.distanceToLine returns metres, so the route is matched within 20 m of any
        // segment in a measured chunk.
        val tolerance = 20.0
        // Boxes overlap where the route winds, so every chunk whose box contains the fix is
        // measured, from the first one on.
        for (c in existingBoundsIdx until chunks.size) {
            if (!bounds[c].contains(point)) continue
            // Each consecutive pair of points in a chunk forms one segment. Once any segment is
            // within tolerance, onRoute stays true for the rest of the loop.
            for (p in chunks[c].indices) {
                if (p < chunks[c].size - 1) {
                    val distance = PolyUtil.distanceToLine(point, chunks[c][p], chunks[c][p + 1])
                    if (distance <= tolerance) {
                        onRoute = true
                    }
                }
            }
        }

        // An event is written only when the result differs from the stored state. For example, if
        // the stored state is true and the fix is 35 m from every measured segment, LEAVE_ROUTE is
        // written and false is stored; the next such fix writes nothing.
        val driverOnRoute = PrefsHelper.getBoolean(applicationContext, "lidertrans_settings", "driver_on_route")
        if (driverOnRoute == onRoute) return

        val eventType = if (onRoute) EventType.RETURN_ROUTE else EventType.LEAVE_ROUTE

        PrefsHelper.put(applicationContext, "lidertrans_settings", "driver_on_route", onRoute)

        // Route events carry no point id.
        DriverDatabaseHolder.database.driverEventDao()
            .insert(DriverEvent.createNewEvent(bidId, null, eventType, location))
    }

    /**
     * Notification.Builder with a channel id needs API 26, which matches the branches in onCreate
     * that call this method. The channel id is the service's qualified class name.
     */
    @TargetApi(26)
    private fun createNotification(): Notification {
        val title = applicationContext.resources.getString(ru.ixdavia.lidertrans.R.string.app_name)
        val text = applicationContext.resources.getString(ru.ixdavia.lidertrans.R.string.location_service_content)

        val builder = Notification.Builder(applicationContext, "ru.ixdavia.lidertrans.services.LocationService")
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(notificationIcon)
            .setStyle(Notification.BigTextStyle())
        return builder.build()
    }

    /**
     * The leaving flag chooses a LEAVE or ENTER event, and every point type other than LoadPoint
     * maps to the unload events.
     */
    private fun getPointEventType(type: BidPointType, leaving: Boolean): EventType = if (leaving) {
        if (type == BidPointType.LoadPoint) EventType.LEAVE_LOAD_POINT else EventType.LEAVE_UNLOAD_POINT
    } else {
        if (type == BidPointType.LoadPoint) EventType.ENTER_LOAD_POINT else EventType.ENTER_UNLOAD_POINT
    }

    private val notificationIcon: Int
        get() = ru.ixdavia.lidertrans.R.drawable.ic_notification

    /**
     * The leaving flag alone chooses between the leave and enter repair-service events.
     */
    private fun getRepairEventType(leaving: Boolean) =
        if (leaving) EventType.LeaveRepairService else EventType.EnterRepairService

        // endregion PRIVATE
}
