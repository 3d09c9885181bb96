/*
 * Drives a map screen. initData starts loads of the route, map objects, planned races, running
 * orders and repairs, and each callback pushes its result to the attached view if one is present.
 * Map objects, planned refuelings and tech inspections are cached in fields, so filterMapObjects
 * can re-filter the cached objects against on/off flags from shared preferences without another
 * request. Location updates reach the view through a broadcast receiver exposed by
 * getLocationReceiver. One lazily created instance is shared through the companion object, so
 * cached data outlives any single view.
 */
package app.bidmap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import app.base.BasePresenter
import app.state.AppState
import com.google.android.gms.maps.CameraUpdate
import app.core.AnalyticsUtils
import com.google.android.gms.maps.model.PolylineOptions
import app.remote.calls.GetRouteLineAndCameraInteractor
import app.remote.calls.GetDeliveryOrdersInteractor
import app.remote.calls.GetLastFuelVolumeInteractor
import app.remote.calls.GetCurrentRepairServicesInteractor
import app.remote.calls.GetCurrentRouteForYandexInteractor
import app.remote.calls.GetPlanningWorkRaceInfoInteractor
import app.remote.calls.GetMapObjectsInteractor
import app.storage.PrefsHelper
import ru.ixdavia.lidertrans.App
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.database.entity.TechInspection
import ru.ixdavia.lidertrans.data.enums.GasStationType
import ru.ixdavia.lidertrans.data.enums.MapObjectType
import ru.ixdavia.lidertrans.data.enums.OrderStatus
import ru.ixdavia.lidertrans.data.enums.ParkingType
import ru.ixdavia.lidertrans.data.enums.ReceptionDocumentsPointType
import ru.ixdavia.lidertrans.data.models.BidRoute
import ru.ixdavia.lidertrans.domain.params.GetDeliveryOrdersParam

class BidMapPresenter : BasePresenter<BidMapView>(), BidMapContract {

    companion object {
        /**
         * Every caller of instance gets the same presenter. Fields such as mapObjects therefore
         * persist between view attachments until they are overwritten, and clearState does not
         * reset them.
         */
        val instance: BidMapPresenter by lazy { BidMapPresenter() }
    }

    //Loaders
    private val getDeliveryOrders: GetDeliveryOrdersInteractor = GetDeliveryOrdersInteractor()

    private val getLastFuelVolumeInteractor = GetLastFuelVolumeInteractor()
    private val getRouteInteractor: GetRouteLineAndCameraInteractor = GetRouteLineAndCameraInteractor()
    private val getMapObjectsInteractor: GetMapObjectsInteractor = GetMapObjectsInteractor()
    private val getPlanningWorkRaceInteractor: GetPlanningWorkRaceInfoInteractor = GetPlanningWorkRaceInfoInteractor()
    /**
     * Because of by lazy, this interactor and the geometry one below are created only when
     * loadRepairs or loadGeometry first runs.
     */
    private val getRepairList: GetCurrentRepairServicesInteractor by lazy { GetCurrentRepairServicesInteractor() }
    private val getGeometryInteractor: GetCurrentRouteForYandexInteractor by lazy { GetCurrentRouteForYandexInteractor() }

    //Local
    private var route: BidRoute? = null
    private var lines: ArrayList<PolylineOptions>? = null
    private var state: CameraUpdate? = null

    private var mapObjects: List<MapObject> = ArrayList()
    private var planFuelingData: List<PlanRefuelingData> = emptyList()
    private var techInspections: List<TechInspection> = emptyList()

    /**
     * Forwards a Location stored under the "location" extra. Intents that are null or lack that
     * extra are ignored, and nothing happens while no view is attached.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            (intent.getParcelableExtra<Location>("location"))?.apply { getView()?.updateLocation(this) }
        }
    }

    private fun loadOrders() {
        // Requests with GetDeliveryOrdersParam(1, null). Failures are dropped by the empty left
        // branch. Only the first order whose status is Running is shown; for example, with [Done,
        // Running A, Running B], only A reaches showRunningOrder. If no order is running, the view
        // is not called.
        getDeliveryOrders.execute(GetDeliveryOrdersParam(1, null)) { either ->
            either.either({}) { orders ->
                orders?.data?.let { data ->
                    if (data.isNotEmpty()) {
                        data.find { it.status == OrderStatus.Running }?.let {
                            getView()?.showRunningOrder(it)
                        }
                    }
                }
            }
        }
    }

    private fun loadRepairs() {
        // Both a failure and a null success result are dropped silently, so the view only hears
        // about repairs when the list arrives. loadRaces below follows the same pattern.
        getRepairList.execute { result ->
            result.either({}) {
                it?.let {
                    getView()?.apply { showRepairObjects(it) }
                }
            }
        }
    }

    private fun loadRaces() {
        getPlanningWorkRaceInteractor.execute { result ->
            result.either({}) {
                it?.let {
                    getView()?.apply { showPlanningWorkRace(it) }
                }
            }
        }
    }

    /**
     * Progress is switched on before the request and off inside the callback, just before the
     * result is shown. Unlike the other loads, this callback receives the value directly rather
     * than an either.
     */
    override fun loadLastFuelVolume() {
        getView()?.showProgress(true)
        getLastFuelVolumeInteractor.execute {
            getView()?.showProgress(false)
            getView()?.showLastFuelVolume(it!!)
        }
    }

    /**
     * Works only on the cached mapObjects, so before loadMapObjects succeeds it produces an empty
     * list and still passes it to showMapObjects. Each enabled category appends its matches. The
     * categories never overlap: they differ in type, or in parkingType or receptionType within one
     * type. So no object is added twice.
     */
    override fun filterMapObjects() {
        //Проверяем нужно ли показывать на карте
        val showCampingPoints = PrefsHelper.getBoolean(App.appContext,
                    "lidertrans_settings", "map_camping_points")

        val showGasStations = PrefsHelper.getBoolean(App.appContext,
                    "lidertrans_settings", "map_gas_stations")

        val showGasStationsMetan = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_gas_stations_metan")

        val showParking = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_parking_pointss")

        val showParkingMts = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_parking_pointss_mts")

        val showReceptionDocuments = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_reception_documents")
        val showOffice = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_office")
        val showForbiddenZone = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_forbidden_zone")
        val showTireFitting = PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "map_tire_fitting")

        val result = ArrayList<MapObject>()

        val gasStationsText = "Идет загрузка объектов, заправки появятся через несколько минут"

        if (showCampingPoints) {
            result.addAll(mapObjects.filter { it.type == MapObjectType.CAMPING })
        }

        if (showGasStations) {
            // While AppState reports map objects still loading, or while the route is being
            // sorted, gas stations are left out and only a message is shown. With both gas flags
            // on, the same message can appear twice, once from each branch.
            if (AppState.isMapObjectsLoading()) {
                getView()?.apply {
                //Покажи что-то типо "идет загрузка. заправки появяться через несколько минут"
                showMessage(gasStationsText)
            }
            } else {
                if (!AppState.isSortingRoute()) {
                    // A GAS_STATION object without an optionalGasStationType is an ordinary one. This
                    // filter and the one in the methane branch split gas stations on GazPromAGHKC,
                    // so each station lands in exactly one list.
                    val stations = mapObjects.filter { it.type == MapObjectType.GAS_STATION && it.optionalGasStationType != GasStationType.GazPromAGHKC }
                    if (stations.isEmpty()) {
                        // The "no stations along your route" message is shown once, and then this
                        // preference is set to true. The methane branch reads and writes the same
                        // key, so whichever branch shows the message first suppresses it for both
                        // until the key is reset elsewhere.
                        if (!PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "bid_empty_gas_stations_message")) {
                            getView()?.apply {
                            showMessage("Нет заправок по Вашему пути")
                        }
                            PrefsHelper.put(App.appContext,
                                "lidertrans_settings",
                                "bid_empty_gas_stations_message", true)
                        }
                    } else {
                        result.addAll(stations)
                    }
                } else {
                    getView()?.apply {
                        showMessage("Идет вычисление объектов, заправки появятся через несколько минут")
                    }
                }
            }
        }

        if (showGasStationsMetan) {
            if (AppState.isMapObjectsLoading()) {
                getView()?.apply {
                //Покажи что-то типо "идет загрузка. заправки появяться через несколько минут"
                showMessage(gasStationsText)
            }
            } else {
                if (!AppState.isSortingRoute()) {
                    // Complement of the filter in the branch above: only GAS_STATION objects with
                    // that one station type land here.
                    val stations = mapObjects.filter { it.type == MapObjectType.GAS_STATION && it.optionalGasStationType == GasStationType.GazPromAGHKC }
                    if (stations.isEmpty()) {
                        if (!PrefsHelper.getBoolean(App.appContext, "lidertrans_settings", "bid_empty_gas_stations_message")) {
                            getView()?.apply {
                            showMessage("Нет заправок по Вашему пути")
                        }
                            PrefsHelper.put(App.appContext,
                                "lidertrans_settings",
                                "bid_empty_gas_stations_message", true)
                        }
                    } else {
                        result.addAll(stations)
                    }
                } else {
                    getView()?.apply {
                        showMessage("Идет вычисление объектов, заправки появятся через несколько минут")
                    }
                }
            }
        }


        if (showParking) {
            // Parking objects are split by parkingType. A PARKING object whose parkingType is
            // neither Dorset nor MTS is never shown by either flag.
            result.addAll(mapObjects.filter { it.type == MapObjectType.PARKING && it.parkingType == ParkingType.Dorset })
        }

        if (showParkingMts) {
            result.addAll(mapObjects.filter { it.type == MapObjectType.PARKING && it.parkingType == ParkingType.MTS })
        }

        if (showReceptionDocuments) {
            // ReceptionDocuments objects are split by receptionType between this flag and
            // showOffice, mirroring the parking split.
            result.addAll(mapObjects.filter { it.type == MapObjectType.ReceptionDocuments && it.receptionType == ReceptionDocumentsPointType.ReceptionPoint })
        }

        if (showOffice) {
            result.addAll(mapObjects.filter { it.type == MapObjectType.ReceptionDocuments && it.receptionType == ReceptionDocumentsPointType.Office })
        }

        if (showForbiddenZone) {
            result.addAll(mapObjects.filter { it.type == MapObjectType.FORBIDDEN_ZONE })
        }

        if (showTireFitting) {
            result.addAll(mapObjects.filter { it.type == MapObjectType.TIRE_FITTING })
        }

        // Called on every pass, even when result is empty, so the view always gets the list that
        // matches the current flags.
        getView()?.apply { showMapObjects(result) }

    }

    /**
     * Without an attached view, this returns before any request is made. A failure goes to
     * showMessage. On success, the camera update and lines are passed first, then the points. A
     * null success value is ignored.
     */
    fun loadRoute() {
        if (getView() == null) return
        getRouteInteractor.execute { result ->
            result.either({ failure ->
                getView()?.apply { showMessage(failure) }
            }, { it?.apply {
                getView()?.showRoute(cameraUpdate, lines)
                getView()?.showRoutePoints(points)
            } })
        }
    }

    /**
     * On success, all three caches are overwritten. filterMapObjects runs only when the new list
     * is non-empty, so an empty response empties the cache without calling showMapObjects, and the
     * map keeps whatever it last showed. Planned refuelings and inspections are likewise pushed
     * only when non-empty.
     */
    fun loadMapObjects() {
        if (getView() == null) return
        getMapObjectsInteractor.execute { result ->
            result.either({ failure ->
                getView()?.apply { showMessage(failure) }
            }, { result ->
                result?.let {
                    mapObjects = it.mapObjects
                    planFuelingData = it.planFuels
                    techInspections = it.techInspections
                    if (mapObjects.isNotEmpty()) {
                        filterMapObjects()
                    }

                    if (planFuelingData.isNotEmpty()) {
                        getView()?.showPlanRefueling(planFuelingData)
                    }

                    if (techInspections.isNotEmpty()) {
                        getView()?.showTechInspections(techInspections)
                    }
                }
            })
        }
    }

    /**
     * Only the route-related fields are reset. lines is cleared before it is set to null, so any
     * other holder of the same list sees it empty. Cached map objects, refueling plans and
     * inspections are kept.
     */
    override fun clearState() {
        route = null
        lines?.clear()
        lines = null
        state = null
    }

    /**
     * Records the analytics event, then starts the five loads. None of them takes another's result
     * as input, and the whole sequence is skipped only inside loadRoute and loadMapObjects when no
     * view is attached.
     */
    override fun initData() {
        AnalyticsUtils.trackEvent(BidMapPresenter::class.java.simpleName, "initData")
        loadRoute()
        loadMapObjects()
        loadRaces()
        loadOrders()
        loadRepairs()
    }

    override fun loadGeometry() {
        if (getView() == null) return
        getView()?.showProgress(true)
        // Progress is hidden at the top of the callback, before the result is inspected, so it
        // goes away on both failure and success. A null list is ignored.
        getGeometryInteractor.execute { result ->
            getView()?.showProgress(false)

            result.either({ failure ->
                getView()?.apply { showMessage(failure) }
            }, { list -> list?.let { getView()?.apply { showGeometry(it) } } })
        }
    }

    /**
     * Returns the same receiver object on every call, because it is a field of the shared
     * presenter instance.
     */
    override fun getLocationReceiver(): BroadcastReceiver = locationReceiver
}
