/*
 * Hosts the navigation map. BaseFragment attaches the shared BidMapPresenter, which calls the
 * BidMapView methods here to draw the route, points, markers and clusters. This class forwards the
 * MapView lifecycle by hand and registers the presenter's location receiver from start to stop.
 * Drawing begins once onMapReady keeps the map and asks the presenter for data; before that and
 * after onDestroyView every draw call returns at once because googleMap is null. Tapping a marker
 * or cluster item fills the bottom sheet, and the layer dialog writes settings and asks the
 * presenter to filter again.
 */
package app.bidmap

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseFragment
import app.core.AppHelper
import app.ext.hide
import app.ext.show
import app.ext.toSpanned
import app.ids.ViewIds
import app.state.AppState
import app.storage.LocationDialogs
import app.storage.PrefsHelper
import bid.LastFuelVolumes
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.maps.android.clustering.ClusterManager
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.database.entity.PlanRefuelingData
import ru.ixdavia.lidertrans.data.database.entity.TechInspection
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.data.models.RepairMapObject
import ru.ixdavia.lidertrans.data.network.dto.PlanningWorkRace
import ru.ixdavia.lidertrans.services.LocationService

/**
 * Экран "Навигация": the trip's route and points, the driver's position, the map objects of the
 * layers switched on, the refuelling plan, tech inspections, the planned work race, the running
 * delivery order and the repair services of active requests.
 */
class MapFragment : BaseFragment<BidMapView, BidMapContract>(), BidMapView, OnMapReadyCallback {

    /**
     * The process-wide presenter, shared with any later instance of this screen. BaseFragment
     * detaches it only while it still points at this view.
     */
    private val presenter: BidMapContract = BidMapPresenter.instance

    /**
     * Null until onMapReady and again after onDestroyView; every draw method checks it first.
     */
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MapObject>? = null
    private var locationMarker: Marker? = null
    /**
     * Set once a route has been drawn, so the first location fix no longer pulls the camera away
     * from the route's framing.
     */
    private var routeShown = false
    /**
     * Polylines of the current route, taken off the map before the next route is drawn.
     */
    private val routeLines = ArrayList<Polyline>()
    private var geometryLine: Polyline? = null
    /** Markers by kind ("points", "plan", "inspections", "race", "order", "repairs"), replaced as a whole. */
    private val markers = HashMap<String, List<Marker>>()
    /**
     * The marker info sheet; it starts hidden and showInfo expands it.
     */
    private var bottomSheet: BottomSheetBehavior<NestedScrollView>? = null

    override fun getPresenter(): BidMapContract = presenter

    override fun getLayoutId(): Int = R.layout.map

    /**
     * Looked up on each use, so it is null once the view is gone and the lifecycle forwarding
     * after that is skipped.
     */
    private val mapView: MapView? get() = view?.findViewById(ViewIds.map_view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle)?.text = getString(R.string.navigation)
        // The MapView gets its own onCreate with only the bundle stored under MAP_STATE, not the
        // fragment's whole state.
        view.findViewById<MapView>(ViewIds.map_view).onCreate(savedInstanceState?.getBundle(MAP_STATE))
        // Hideable and hidden at first, so the sheet appears only after a marker tap.
        bottomSheet = BottomSheetBehavior.from(view.findViewById<NestedScrollView>(ViewIds.map_nested_scroll)).apply {
            isHideable = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        view.findViewById<FloatingActionButton>(ViewIds.map_fab).setOnClickListener { showLayers() }
        view.findViewById<FloatingActionButton>(ViewIds.map_secondary_fab).setOnClickListener {
            // Does nothing until some location is known.
            AppState.getLocation()?.let { moveTo(LatLng(it.latitude, it.longitude)) }
        }
        view.findViewById<View>(R.id.map_zoom_in).setOnClickListener { googleMap?.animateCamera(CameraUpdateFactory.zoomIn()) }
        view.findViewById<View>(R.id.map_zoom_out).setOnClickListener { googleMap?.animateCamera(CameraUpdateFactory.zoomOut()) }
        view.findViewById<LinearLayout>(ViewIds.map_zoom_view).show()
        view.findViewById<AppCompatImageView>(ViewIds.ivCopy).setOnClickListener { copyCoordinates() }
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
        // The same receiver instance is registered here and unregistered in onStop, so location
        // fixes reach the presenter only while the screen is started. The filter action is the
        // location service's class name.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(presenter.getLocationReceiver(), IntentFilter(LocationService::class.java.name))
        // Requested only once per view; after a stop and a start, the map already kept in
        // googleMap is reused.
        if (googleMap == null) mapView?.getMapAsync(this)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(presenter.getLocationReceiver())
        mapView?.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under its own key and read back in onViewCreated.
        mapView?.let { map -> outState.putBundle(MAP_STATE, Bundle().also { map.onSaveInstanceState(it) }) }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onDestroyView() {
        // Clears the presenter's state first, then drops every map reference, so nothing of the
        // destroyed layout is drawn on or removed later.
        presenter.clearState()
        mapView?.onDestroy()
        googleMap = null
        clusterManager = null
        locationMarker = null
        routeShown = false
        routeLines.clear()
        geometryLine = null
        markers.clear()
        super.onDestroyView()
    }

    /** The map is ready (from the MapView, or handed in by the host): set it up and load what it shows. */
    override fun onMapReady(map: GoogleMap) {
        // The map can arrive after the view was destroyed; it is ignored then.
        if (view == null) return
        googleMap = map
        map.uiSettings.isCompassEnabled = true
        map.uiSettings.isMapToolbarEnabled = false
        map.uiSettings.isZoomControlsEnabled = false
        val manager = ClusterManager<MapObject>(requireContext(), map)
        val renderer = MapObjectRenderer(requireContext(), map, manager)
        // With animation off, cluster changes are drawn at once.
        renderer.setAnimation(false)
        manager.renderer = renderer
        manager.setOnClusterItemClickListener { item ->
            showInfo(item.title, item.snippet, item.position)
            true
        }
        manager.setOnClusterClickListener { cluster ->
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, map.cameraPosition.zoom + 2))
            true
        }
        clusterManager = manager
        // The cluster manager reclusters each time the camera stops moving.
        map.setOnCameraIdleListener(manager)
        // The cluster manager posts its own marker listener to the main thread; this one is posted after it.
        requireView().post {
            // Taps go to the cluster manager first. Any marker it does not own, such as route,
            // plan or order markers, opens the info sheet instead. Returning true keeps the map's
            // default info window from showing.
            map.setOnMarkerClickListener { marker ->
                if (manager.onMarkerClick(marker)) true
                else {
                    showInfo(marker.title, marker.snippet, marker.position)
                    true
                }
            }
        }
        // Tapping empty map hides the info sheet.
        map.setOnMapClickListener { bottomSheet?.state = BottomSheetBehavior.STATE_HIDDEN }
        // Shows the last known location at once instead of waiting for the next fix.
        AppState.getLocation()?.let { updateLocation(it) }
        // Data is requested only now, because every draw method needs the map.
        presenter.initData()
        presenter.loadLastFuelVolume()
    }

    // region BidMapView
    override fun updateLocation(location: Location) {
        val map = googleMap ?: return
        val position = LatLng(location.latitude, location.longitude)
        val marker = locationMarker
        // The first fix creates the blue marker and centres on it, unless a route already framed
        // the camera. Later fixes only move the marker.
        if (marker == null) {
            locationMarker = map.addMarker(
                MarkerOptions().position(position).title(getString(R.string.map_my_location)).zIndex(5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
            )
            if (!routeShown) moveTo(position)
        } else {
            marker.position = position
        }
    }

    override fun showRunningOrder(order: DtoOrder) {
        val map = googleMap ?: return
        val list = ArrayList<Marker>()
        // Pairs each end of the order with its icon; an end without a map object gets no marker.
        for ((point, icon) in listOf(order.from to R.drawable.from_order, order.to to R.drawable.to_order)) {
            val place = point.mapObject ?: continue
            // The snippet is HTML that showInfo turns into styled text.
            map.addMarker(
                MarkerOptions().position(LatLng(place.latitude, place.longitude))
                    .title("${order.name}: ${point.name}")
                    .snippet("<b>Адрес:</b> ${point.address}<br><b>Телефон:</b> ${point.phoneNumber}")
                    .icon(BitmapDescriptorFactory.fromResource(icon))
            )?.let { list += it }
        }
        replaceMarkers("order", list)
    }

    override fun showRepairObjects(objects: List<RepairMapObject>) {
        val map = googleMap ?: return
        // mapNotNull drops any object for which addMarker returned null.
        replaceMarkers("repairs", objects.mapNotNull {
            map.addMarker(
                MarkerOptions().position(LatLng(it.geozone.latitude, it.geozone.longitude))
                    .title(it.name).snippet(it.description)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA))
            )
        })
    }

    override fun showPlanningWorkRace(race: PlanningWorkRace) {
        val map = googleMap ?: return
        // A list of at most one marker, so the previous race marker is removed like any other
        // kind.
        replaceMarkers("race", listOfNotNull(
            map.addMarker(
                MarkerOptions().position(LatLng(race.latitude, race.longitude))
                    .title("Плановый рейс")
                    .snippet("<b>Дата:</b> ${race.date ?: ""}<br><b>Водитель:</b> ${race.driverName ?: ""}<br><b>Телефон:</b> ${race.driverPhoneNumber ?: ""}")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
            )
        ))
    }

    override fun showLastFuelVolume(volumes: LastFuelVolumes) {
        val text = view?.findViewById<AppCompatTextView>(R.id.map_fuel_volume) ?: return
        val lines = ArrayList<String>()
        // Each volume adds a line only when present, with its date appended in brackets when
        // known. With neither volume present the view is hidden.
        volumes.fuelVolume?.let { lines += "Топливо: $it л" + (volumes.fuelVolumeDate?.let { date -> " ($date)" } ?: "") }
        volumes.refrigeratorFuelVolume?.let { lines += "Реф. установка: $it л" + (volumes.refrigeratorFuelVolumeDate?.let { date -> " ($date)" } ?: "") }
        text.text = lines.joinToString("\n")
        if (lines.isEmpty()) text.hide() else text.show()
    }

    override fun showMessage(message: String) {
        val view = view ?: return
        LocationDialogs.showSnackbar(view, message)
    }

    override fun showMapObjects(objects: List<MapObject>) {
        val manager = clusterManager ?: return
        // The whole item set is replaced and reclustered, so objects of a layer switched off
        // disappear.
        manager.clearItems()
        manager.addItems(objects)
        manager.cluster()
    }

    override fun showRoute(cameraUpdate: CameraUpdate, lines: ArrayList<PolylineOptions>) {
        val map = googleMap ?: return
        // Old route lines are removed from the map, not just forgotten.
        routeLines.forEach { it.remove() }
        routeLines.clear()
        lines.forEach { routeLines += map.addPolyline(it) }
        routeShown = true
        // Moves without animation to the framing the presenter computed.
        map.moveCamera(cameraUpdate)
    }

    override fun showRoutePoints(points: List<BidPoint>) {
        val map = googleMap ?: return
        val context = context ?: return
        replaceMarkers("points", points.mapNotNull { point ->
            val zone = point.geozone ?: return@mapNotNull null
            // Load and from points get the load icon and every other type the unload icon. If the
            // drawable cannot be turned into a bitmap, the default marker is used.
            val load = point.pointType == BidPointType.LoadPoint || point.pointType == BidPointType.FromPoint
            val bitmap = AppHelper.drawableToBitmap(context, if (load) R.drawable.marker_load else R.drawable.marker_unload)
            map.addMarker(
                MarkerOptions().position(LatLng(zone.latitude, zone.longitude)).zIndex(3f)
                    .title(point.pointType.title).snippet(zone.address ?: point.userGeozoneName ?: "")
                    .icon(if (bitmap == null) BitmapDescriptorFactory.defaultMarker() else BitmapDescriptorFactory.fromBitmap(bitmap))
            )
        })
    }

    override fun showPlanRefueling(plan: List<PlanRefuelingData>) {
        val map = googleMap ?: return
        replaceMarkers("plan", plan.mapNotNull {
            // The snippet gives the load volume and, when present, the refrigerator volume and the
            // message.
            map.addMarker(
                MarkerOptions().position(LatLng(it.latitude, it.longitude)).zIndex(4f)
                    .title(it.gasStationName ?: "Заправка")
                    .snippet("<b>${it.fuelName ?: "Топливо"}:</b> ${it.loadVolume} л" +
                            (it.refLoadVolume?.let { ref -> "<br><b>Реф. установка:</b> $ref л" } ?: "") +
                            (it.message?.let { message -> "<br>$message" } ?: ""))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
            )
        })
    }

    override fun showTechInspections(inspections: List<TechInspection>) {
        val map = googleMap ?: return
        replaceMarkers("inspections", inspections.mapNotNull {
            map.addMarker(
                MarkerOptions().position(LatLng(it.latitude, it.longitude))
                    .title("Тех. обслуживание")
                    .snippet("<b>Адрес:</b> ${it.address ?: ""}<br><b>Время работы:</b> ${it.workTime ?: ""}<br>${it.comment ?: ""}")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
            )
        })
    }

    override fun showGeometry(geometry: List<List<Double>>) {
        val map = googleMap ?: return
        geometryLine?.remove()
        // Entries with fewer than two numbers are dropped, and each kept entry is read as latitude
        // then longitude, e.g. [55.75, 37.62] becomes LatLng(55.75, 37.62).
        geometryLine = map.addPolyline(
            PolylineOptions().addAll(geometry.filter { it.size >= 2 }.map { LatLng(it[0], it[1]) })
        )
    }
    // endregion

    private fun replaceMarkers(kind: String, list: List<Marker>) {
        // Takes this kind's old markers off the map before storing the new list; other kinds are
        // untouched.
        markers[kind]?.forEach { it.remove() }
        markers[kind] = list
    }

    private fun moveTo(position: LatLng) {
        // Animates to zoom 12 centred on the position.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 12f))
    }

    private fun showInfo(title: String?, snippet: String?, position: LatLng) {
        val view = view ?: return
        view.findViewById<AppCompatTextView>(ViewIds.moi_title).text = title ?: ""
        // The snippet is HTML, with bold labels and line breaks, rendered as styled text.
        view.findViewById<AppCompatTextView>(ViewIds.moi_info).text = toSpanned(snippet ?: "")
        // Six decimals with a US locale, so the decimal separator is always a dot and the copied
        // text reads the same on any device.
        view.findViewById<AppCompatTextView>(ViewIds.moi_coordinates).text =
            String.format(java.util.Locale.US, "%.6f, %.6f", position.latitude, position.longitude)
        // The sheet's icon is hidden for every marker shown this way.
        view.findViewById<AppCompatImageView>(ViewIds.moi_icon).hide()
        bottomSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun copyCoordinates() {
        // Copies whatever the sheet last showed; does nothing without a view.
        val text = view?.findViewById<AppCompatTextView>(ViewIds.moi_coordinates)?.text ?: return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.map_copy_coordinates), text))
        showMessage(getString(R.string.map_coordinates_copied))
    }

    /** The layer switches: each writes its map_* setting, and the shown objects follow. */
    private fun showLayers() {
        val context = context ?: return
        // Inflated afresh each time the dialog opens.
        val layers = LayoutInflater.from(context).inflate(R.layout.map_layers, null)
        for ((id, key) in LAYERS) {
            layers.findViewById<SwitchCompat>(id).apply {
                // Each switch starts from its stored setting.
                isChecked = PrefsHelper.getBoolean(context, SETTINGS, key)
                setOnCheckedChangeListener { _, checked ->
                    PrefsHelper.put(context, SETTINGS, key, checked)
                    // Each change is saved at once and the presenter filters the map objects
                    // again; the dialog's button only closes it.
                    presenter.filterMapObjects()
                }
            }
        }
        AlertDialog.Builder(context)
            .setTitle(R.string.map_layers)
            .setView(layers)
            .setPositiveButton("Ок", null)
            .show()
    }

    companion object {
        private const val MAP_STATE = "map_state"
        private const val SETTINGS = "lidertrans_settings"

        /** Switch id → the setting BidMapPresenter.filterMapObjects reads. */
        val LAYERS = listOf(
            R.id.layerGasStations to "map_gas_stations",
            R.id.layerGasStationsMetan to "map_gas_stations_metan",
            R.id.layerParking to "map_parking_pointss",
            R.id.layerParkingMts to "map_parking_pointss_mts",
            R.id.layerCamping to "map_camping_points",
            R.id.layerReceptionDocuments to "map_reception_documents",
            R.id.layerOffice to "map_office",
            R.id.layerForbiddenZone to "map_forbidden_zone",
            R.id.layerTireFitting to "map_tire_fitting"
        )
    }
}
