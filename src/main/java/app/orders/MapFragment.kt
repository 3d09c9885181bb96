/*
 * Shows an order's route on a map: on start the fragment gets the GoogleMap, configures it and
 * asks the shared presenter to load, which calls back into showRoute, showBidPoints and showItems
 * to draw lines and markers. Route endpoints and bid-point markers are kept in the markers list,
 * and route lines in polylines, so showRoute can take them off the map before drawing again.
 * Tapping a marker tagged with a DeliveryOrderMapViewModel fills that order's details into the
 * bottom sheet and collapses it into view. Lifecycle callbacks are forwarded to the MapView.
 * onStop clears and drops the map, so the next onStart fetches it again and reloads everything.
 */
package app.orders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import app.base.BaseFragment
import app.core.AppHelper
import app.ext.hide
import app.ext.toSpanned
import app.storage.DisplayUtils
import app.storage.MessageDialog
import app.ids.ViewIds
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.enums.BidPointSubtype
import ru.ixdavia.lidertrans.data.enums.BidPointType
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.presentation.viewModels.DeliveryOrderMapViewModel

class MapFragment : BaseFragment<OrderMapView, OrderPresenter>(), OrderMapView {

    /**
     * This is the lazily created singleton, so every fragment instance shares one presenter, and
     * the order chosen in newInstance is still there when load() runs.
     */
    private val presenter = RoutePresenter.instance
    /**
     * This is null until onMapReady runs, and null again after onStop; each draw callback does
     * nothing while it is null.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * One dialog instance is reused for every error message.
     */
    private val messageDialog = MessageDialog("Ок")

    /**
     * Markers added by showRoute and showBidPoints; showRoute calls remove on each of them before
     * it draws new segment endpoints.
     */
    private val markers = arrayListOf<Marker>()
    private val polylines = arrayListOf<Polyline>()

    // Draws the label onto a copy of the drawable and scales the result up
    private fun createMarkerBitmap(context: Context, resourceId: Int, text: String): Bitmap? {
        return try {
            // Density turns the 11-unit text size into pixels, e.g. 11 × 3.0 = 33 px on a
            // density-3 screen.
            val scale: Float = context.resources.displayMetrics.density
            val originalBitmap = AppHelper.drawableToBitmap(requireContext(), resourceId) ?: return null
            // The copy must be mutable (true) for the Canvas to draw on it, and ARGB_8888 is used
            // when the source reports no config.
            val bitmap = originalBitmap.copy(originalBitmap.config ?: Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(bitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = Color.rgb(255, 255, 255)
            paint.textSize = (11 * scale).toInt().toFloat()
            val bounds = Rect()
            paint.getTextBounds(text, 0, text.length, bounds)
            // x centres the text with integer division, e.g. (100 - 31) / 2 = 34. y divides by
            // 2.5, so a 100 px bitmap with 20 px text puts the baseline at 48 px instead of 60.
            canvas.drawText(
                text,
                ((bitmap.width - bounds.width()) / 2).toFloat(),
                ((bitmap.height + bounds.height()) / 2.5).toFloat(),
                paint
            )
            // The result is enlarged by 1.2 and truncated, e.g. 50×60 becomes 60×72, with
            // filtering off.
            Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * 1.2).toInt(),
                (bitmap.height * 1.2).toInt(),
                false
            )
        } catch (e: Exception) {
            // Any failure while drawing gives null, and the callers then add no marker for that
            // point.
            null
        }
    }

    override fun showError(message: String) {
        // This guard keeps requireContext from throwing when the fragment is not attached.
        if (context == null) return
        messageDialog.showMessage(requireContext(), message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its fields and lists, across configuration changes while the
        // view is recreated.
        retainInstance = true
    }

    override fun getLayoutId(): Int {
        return R.layout.map
    }

    override fun showRoute(
        cameraUpdate: CameraUpdate,
        polylineOptions: ArrayList<PolylineOptions>
    ) {
        val map = googleMap ?: return
        // Old route lines are taken off the map before the new ones are added and tracked.
        polylines.forEach { it.remove() }
        polylineOptions.forEach {
            polylines.add(map.addPolyline(it))
        }
        map.moveCamera(cameraUpdate)
        markers.forEach { it.remove() }
        // Each segment gets a marker at its first and last point, centred by the 0.5 anchor and
        // placed above the lines by zIndex 3.
        polylineOptions.forEach {
            // Each PolylineOptions needs at least one point, because first() and last() throw on
            // an empty list.
            val startMarker = map.addMarker(
                MarkerOptions()
                    .position(it.points.first())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_segment_point))
                    .anchor(0.5f, 0.5f)
                    .zIndex(3f)
            )!!
            markers.add(startMarker)
            val endMarker = map.addMarker(
                MarkerOptions()
                    .position(it.points.last())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_segment_point))
                    .anchor(0.5f, 0.5f)
                    .zIndex(3f)
            )!!
            markers.add(endMarker)
        }
    }

    override fun showBidPoints(points: List<BidPoint>) {
        val map = googleMap ?: return
        // The counter is incremented before labelling, so the first non-port load point is "A1".
        // Port points never advance it. Unload points reuse the current value, so each B shares
        // the number of the latest A.
        var orderNumber = 0
        points.forEach {
            // LoadPoint and FromPoint become A markers, and every other type falls to the B
            // branch. E.g. Load, Port load, Unload, Load, Unload are labelled A1, none, B1, A2,
            // B2.
            if (it.pointType == BidPointType.LoadPoint || it.pointType == BidPointType.FromPoint) {
                if (it.subtype != BidPointSubtype.Port) orderNumber += 1
                val title = if (it.subtype == BidPointSubtype.Port) "" else "A$orderNumber"
                val icon = if (it.subtype == BidPointSubtype.Port) R.drawable.ic_anchor_load else R.drawable.marker_load
                // Port icons are drawn as they are, with no label; all others go through
                // createMarkerBitmap to print the label.
                val bitmap = if (it.subtype == BidPointSubtype.Port) {
                    AppHelper.drawableToBitmap(requireContext(), icon)
                } else createMarkerBitmap(requireContext(), icon, title)
                // A null bitmap skips the point without notice. Otherwise the marker is tracked in
                // markers and tagged with its BidPoint. geozone must be non-null, or the !!
                // throws.
                if (bitmap != null) map.addMarker(
                    MarkerOptions()
                        .title(it.geozone?.address)
                        .position(LatLng(it.geozone!!.latitude, it.geozone!!.longitude))
                        .zIndex(3f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                )!!.apply { markers.add(this) }.tag = it
            } else {
                // Port unload points get no label, and others take the current counter unchanged,
                // so a B that comes before any A reads "B0".
                val title = if (it.subtype == BidPointSubtype.Port) "" else "B$orderNumber"
                val icon = if (it.subtype == BidPointSubtype.Port) R.drawable.ic_anchor_unload else R.drawable.marker_unload
                val bitmap = if (it.subtype == BidPointSubtype.Port) {
                    AppHelper.drawableToBitmap(requireContext(), icon)
                } else createMarkerBitmap(requireContext(), icon, title)
                if (bitmap != null) map.addMarker(
                    MarkerOptions()
                        .title(it.geozone?.address)
                        .zIndex(3f)
                        .position(LatLng(it.geozone!!.latitude, it.geozone!!.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                )!!.apply { markers.add(this) }.tag = it
            }
        }
    }

    override fun getPresenter(): OrderPresenter {
        return presenter
    }

    private fun loadMap() {
        if (context == null) return
        // If a map is already held, only the data is reloaded. Otherwise getMapAsync hands the map
        // to onMapReady, which calls load itself.
        if (googleMap != null) {
            presenter.load()
        } else {
            requireView().findViewById<MapView>(ViewIds.map_view).getMapAsync { onMapReady(it) }
        }
    }

    /** The map is ready (from the MapView, or handed in by the host). */
    fun onMapReady(map: GoogleMap) {
        // The map is stored before load() so that the draw callbacks it triggers find a map.
        googleMap = map
        with(map) {
            // clear wipes any earlier markers and lines before the fresh load draws them again.
            clear()
            isIndoorEnabled = false
            mapType = GoogleMap.MAP_TYPE_NORMAL
            // Rotation and tilt are turned off and the compass on; the built-in toolbar, location
            // and zoom buttons are hidden.
            with(uiSettings) {
                isCompassEnabled = true
                isMapToolbarEnabled = false
                isMyLocationButtonEnabled = false
                isRotateGesturesEnabled = false
                isTiltGesturesEnabled = false
                isZoomControlsEnabled = false
            }
            // Fixed starting camera at zoom 10, replaced once showRoute moves the camera.
            moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(55.7378152, 52.4486598), 10f))
            if (context != null) setOnMarkerClickListener { this@MapFragment.onMarkerClick(it) }
        }
        presenter.load()
    }

    override fun showItems(result: List<DeliveryOrderMapViewModel>) {
        googleMap?.let { googleMap ->
            result.forEach {
                // The icon tells the pickup side (isFrom) from the delivery side. The view-model
                // tag is what showOrderInfo later reads.
                val icon = if (it.isFrom) R.drawable.from_order else R.drawable.to_order
                googleMap.addMarker(
                    MarkerOptions()
                        .title(it.address)
                        .snippet(it.date)
                        .position(LatLng(it.latitude, it.longitude))
                        .icon(BitmapDescriptorFactory.fromResource(icon))
                )!!.apply { tag = it }
            }
        }
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        showOrderInfo(marker)
        // Returning true consumes the tap, so the map does not open its own info window or
        // recentre on the marker.
        return true
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(ViewIds.map_view).onResume()
    }

    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById<NestedScrollView>(ViewIds.map_nested_scroll))
        // Peek height is a third of the display height, e.g. 2400 px gives 800 px. The sheet stays
        // hidden until a marker is tapped.
        bottomSheetBehavior.peekHeight = DisplayUtils.getDisplaySize(requireActivity()).y / 3
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun showOrderInfo(marker: Marker) {
        (marker.tag as? DeliveryOrderMapViewModel)?.let {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            requireView().findViewById<AppCompatTextView>(ViewIds.moi_title).text = it.name
            // The date comes from the marker's snippet, which showItems set from the view model's
            // date.
            requireView().findViewById<AppCompatTextView>(ViewIds.moi_info).text =
                toSpanned("<b>Адрес:</b> ${it.address}<br><br><b>Дата:</b> ${marker.snippet}<br><br><b>Телефон:</b> ${it.phone}<br><br>")
            requireView().findViewById<AppCompatTextView>(ViewIds.moi_coordinates).hide()
            requireView().findViewById<AppCompatImageView>(ViewIds.ivCopy).hide()
            requireView().findViewById<AppCompatImageView>(ViewIds.moi_icon).setImageResource(if (it.isFrom) R.drawable.from_order else R.drawable.to_order)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(ViewIds.map_view).onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        // The map is cleared and released on stop, so onStart goes through getMapAsync again and
        // everything is redrawn.
        googleMap?.clear()
        googleMap = null
        requireView().findViewById<MapView>(ViewIds.map_view).onStop()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(ViewIds.map_view).onStart()
        loadMap()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(ViewIds.map_view).onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses view? so nothing is saved when there is no view.
        view?.findViewById<MapView>(ViewIds.map_view)?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The MapView is destroyed before super tears down the view, while requireView can still
        // return it.
        requireView().findViewById<MapView>(ViewIds.map_view).onDestroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().findViewById<AppCompatTextView>(ViewIds.toolbarTitle).text = "Маршрут"
        // MapView.onCreate must run before the onStart and onResume calls forwarded later.
        requireView().findViewById<MapView>(ViewIds.map_view).onCreate(savedInstanceState)
        setupBottomSheet()
        requireView().findViewById<FloatingActionButton>(ViewIds.map_fab).hide()
        requireView().findViewById<FloatingActionButton>(ViewIds.map_secondary_fab).hide()
        requireView().findViewById<LinearLayout>(ViewIds.map_zoom_view).hide()
    }

    companion object MapFragmentFactory {
        fun newInstance(order: DtoOrder): MapFragment {
            val fragment = MapFragment()
            // The order is stored on the shared presenter before the fragment is shown, so the
            // later load() builds its markers.
            fragment.getPresenter().selectOrder(order)
            return fragment
        }
    }
}
