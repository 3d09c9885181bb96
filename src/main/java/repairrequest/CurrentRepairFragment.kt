/*
 * Runs the screen where a driver fills in and sends a repair request, with this fragment as the
 * view and a presenter that holds the request state. onCreate reads the request type and hands it
 * to the presenter. onViewCreated sets the toolbar title and, through applyThemeColors, colours
 * the views and sets up the screen for that type. For CurrentRepair it loads vehicle data and
 * builds a clustered map of repair services the driver can pick from; for other types it hides the
 * map, the date and the reason fields. Input listeners live from onStart to onStop, and location
 * broadcasts from onResume to onPause. The presenter reports back through showRequestData,
 * showRepairServices, showProgress, showMessage and showSuccess.
 */
package repairrequest

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseFragment
import app.bidmap.MapObjectRenderer
import app.core.ThemeColors
import app.storage.MessageDialog
import app.ext.formatDate
import app.ext.hide
import app.ext.show
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.maps.android.clustering.ClusterManager
import ru.ixdavia.lidertrans.R
import ru.ixdavia.lidertrans.data.database.entity.MapObject
import ru.ixdavia.lidertrans.data.enums.DriverRepairRequestType
import ru.ixdavia.lidertrans.data.models.DataForCreationRepairRequest
import ru.ixdavia.lidertrans.presentation.map.ScrollingMapView
import ru.ixdavia.lidertrans.services.LocationService
import java.util.Calendar

/**
 * Acts as the RepairRequestView for the presenter it creates, forwarding the MapView lifecycle
 * calls it handles and moving the user-location marker as location broadcasts arrive.
 */
class CurrentRepairFragment : BaseFragment<RepairRequestView, RepairRequestContract>(), RepairRequestView {

    /**
     * One presenter instance lives as long as the fragment, and getPresenter returns that same
     * instance, so request state built up through the setters persists until createRepairRequest.
     */
    private val presenter: RepairRequestContract = RepairRequestPresenter()

    override fun getPresenter() = presenter

    /**
     * A single dialog instance is reused for every message this screen shows.
     */
    private val messageDialog = MessageDialog("\u041e\u043a")
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MapObject>? = null
    private var clusterRenderer: MapObjectRenderer? = null
    private var userLocationMarker: Marker? = null
    /**
     * Assigned in onCreate; onViewCreated and applyThemeColors read it, and the fragment lifecycle
     * runs them only after onCreate.
     */
    private lateinit var driverRepairRequestType: DriverRepairRequestType
    private var selectedMapObject: MapObject? = null
    /**
     * Carries the chosen date and time from the date dialog into the time dialog. It starts at the
     * moment the fragment is created, and each picker opens at the last values chosen.
     */
    private var requestCalendar: Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Получаем тип заявки из аргументов или устанавливаем значение по умолчанию
        val typeString = arguments?.getString("type") ?: "CurrentRepair"
        // A missing argument falls back to CurrentRepair, but a string that names no enum constant
        // makes valueOf throw IllegalArgumentException.
        driverRepairRequestType = DriverRepairRequestType.valueOf(typeString)

        // Устанавливаем тип ремонта в презентер
        presenter.setRepairType(driverRepairRequestType)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // The MapView needs its host's lifecycle calls forwarded to it. The receiver is registered
        // here and removed in onPause, so location updates arrive only while the screen is
        // resumed.
        requireView().findViewById<ScrollingMapView>(R.id.mapView).onResume()
        registerLocationReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(ThemeColors.getWindowBackgroundColor())
        // Устанавливаем ID контейнера
        setContainerId(requireActivity().findViewById<FrameLayout>(R.id.fragmentContainer).id)

        // Устанавливаем текст заголовка
        when (driverRepairRequestType) {
            DriverRepairRequestType.CurrentRepair -> {
                requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).apply {
                    text = getString(R.string.bid_current_repair)
                }
            }
            // Besides setting the title, the emergency type shows a confirmation prompt as soon as
            // the view is created. Any other type leaves the toolbar title unchanged.
            DriverRepairRequestType.EmergencyRepair -> {
                requireActivity().findViewById<AppCompatTextView>(R.id.toolbarTitle).apply {
                    text = getString(R.string.emergency_repair)
                }
                showMessage("Вы действительно хотите создать тип заявки «АВАРИЙНЫЙ РЕМОНТ»? " +
                        "Если дальнейшее передвижение невозможно подтвердите выбор.")
            }
            else -> { }
        }
        // MapView.onCreate is forwarded here, before applyThemeColors asks this MapView for its
        // map.
        requireView().findViewById<ScrollingMapView>(R.id.mapView).onCreate(savedInstanceState)

        // Beyond colouring, this call starts the data load and map setup for CurrentRepair, or
        // hides the map and related fields for other types.
        applyThemeColors()

    }

    /** выбираем дату и время */
    private fun showDatePicker() {
        // The dialog opens at the date already in requestCalendar. Picking a date stores it,
        // keeping the stored hour and minute, and opens the time dialog right away. Cancelling
        // here leaves the calendar, the field and the presenter unchanged.
        val datePicker = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                requestCalendar.set(year, month, day)
                showTimePicker()
            },
            requestCalendar.get(Calendar.YEAR),
            requestCalendar.get(Calendar.MONTH),
            requestCalendar.get(Calendar.DAY_OF_MONTH)
        )

        // Минимальная дата — текущий момент, так что выбранную дату можно исправить на более раннюю
        datePicker.datePicker.minDate = System.currentTimeMillis()
        datePicker.show()
    }


    /**
     * Uses the 24-hour format, as set by the final true argument. If the user cancels this dialog
     * after picking a date, requestCalendar keeps the new date, but the text field and the
     * presenter still hold the previous value.
     */
    private fun showTimePicker() {
        TimePickerDialog(
            requireContext(),
            { _, hour, minute ->
                requestCalendar.set(Calendar.HOUR_OF_DAY, hour)
                requestCalendar.set(Calendar.MINUTE, minute)

                val estimatedArrivalDate = requestCalendar.time
                requireView().findViewById<TextInputEditText>(R.id.et_date).apply {
                    // The pattern gives two-digit fields, so hour 9 and minute 5 are shown as
                    // "09:05" after the date.
                    setText(estimatedArrivalDate.formatDate("dd.MM.yyyy HH:mm"))
                }

                // Calendar.getTime returns a new Date, so later picks do not change the value the
                // presenter already received.
                presenter.setEstimatedArrivalDate(requestCalendar.time)
            },
            requestCalendar.get(Calendar.HOUR_OF_DAY),
            requestCalendar.get(Calendar.MINUTE),
            true
        ).show()
    }

    /**
     * Listeners are attached on every start and cleared in onStop, so user input reaches the
     * presenter only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        requireView().findViewById<TextInputEditText>(R.id.et_date).setOnClickListener {
            showDatePicker()
        }

        requireView().findViewById<MaterialButton>(R.id.btn_create).setOnClickListener {
            // The four reason texts are read in the order car, trailer, ref, gas equipment, and
            // hidden fields are read as well, so text typed before unchecking a box is still sent.
            // The comment goes in through createRepairRequest, after the reasons.
            presenter.setRepairComments(
                requireView().findViewById<AppCompatEditText>(R.id.etCarReason).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etTrailerReason).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etRefReason).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etGasEquipmentReason).text.toString()
            )
            val comment = requireView().findViewById<AppCompatEditText>(R.id.et_comment).text.toString()

            presenter.createRepairRequest(comment)

        }

        // Each reason checkbox passes its own view id to the presenter, which tells the boxes
        // apart that way, and shows or hides the matching reason field. Hiding a field does not
        // clear its text.
        requireView().findViewById<MaterialCheckBox>(R.id.cb_car_reason).setOnCheckedChangeListener { button, isChecked ->
            presenter.onRepairReasonToggled(button.id, isChecked)
            requireView().findViewById<AppCompatEditText>(R.id.etCarReason).apply {
                if (isChecked) show() else hide()
            }
        }

        requireView().findViewById<MaterialCheckBox>(R.id.cb_trailer_reason).setOnCheckedChangeListener { button, isChecked ->
            presenter.onRepairReasonToggled(button.id, isChecked)
            requireView().findViewById<AppCompatEditText>(R.id.etTrailerReason).apply {
                if (isChecked) show() else hide()
            }
        }

        requireView().findViewById<MaterialCheckBox>(R.id.cb_gas_equipment_reason).setOnCheckedChangeListener { button, isChecked ->
            presenter.onRepairReasonToggled(button.id, isChecked)
            requireView().findViewById<AppCompatEditText>(R.id.etGasEquipmentReason).apply {
                if (isChecked) show() else hide()
            }
        }

        requireView().findViewById<MaterialCheckBox>(R.id.cb_ref_reason).setOnCheckedChangeListener { button, isChecked ->
            presenter.onRepairReasonToggled(button.id, isChecked)
            requireView().findViewById<AppCompatEditText>(R.id.etRefReason).apply {
                if (isChecked) show() else hide()
            }
        }

        // Unlike the reason boxes, this one has no text field and only sets a flag on the
        // presenter.
        requireView().findViewById<MaterialCheckBox>(R.id.cb_current_repair).setOnCheckedChangeListener { _, isChecked ->
            presenter.setCurrentRepair(isChecked)
        }
    }

    override fun showMessage(message: String) {
        // Presenter callbacks can arrive after the fragment has left its activity. Returning early
        // here keeps requireContext from throwing.
        if (context == null) return
        messageDialog.showMessage(requireContext(), message)
    }
    override fun showSuccess() {
        if (context == null) return
        messageDialog.showMessage(requireContext(), "Заявка на ремонт создана")
        // After showing the confirmation, the fragment pops the back stack, so the user returns to
        // the previous screen.
        parentFragmentManager.popBackStack()
    }

    override fun showProgress(show: Boolean) {
        if (show){
            // The progress view belongs to the activity layout rather than this fragment's, so it
            // is found through requireActivity.
            requireActivity().findViewById<View>(R.id.mainProgressView).show()
        }else{
            requireActivity().findViewById<View>(R.id.mainProgressView).hide()

        }
    }

    override fun showRequestData(dataForCreationRepairRequest: DataForCreationRepairRequest) {
        // A null or empty number hides its line; any other value is written in and the line is
        // shown. The trailer check below follows the same rule.
        if (dataForCreationRepairRequest.carNumber.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.tvCar).hide()
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tvCar).apply {
                text = dataForCreationRepairRequest.carNumber
                show()
            }
        }

        if (dataForCreationRepairRequest.trailerNumber.isNullOrEmpty()){
            requireView().findViewById<AppCompatTextView>(R.id.tvTrailer).hide()
        }else{
            requireView().findViewById<AppCompatTextView>(R.id.tvTrailer).apply {
                text = dataForCreationRepairRequest.trailerNumber
                show()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.current_repair

    override fun onLowMemory() {
        super.onLowMemory()
        // Forwards the low-memory call to the MapView, as with the other lifecycle calls.
        requireView().findViewById<ScrollingMapView>(R.id.mapView).onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, using the same receiver instance.
        unregisterLocationReceiver()
    }

    override fun onStop() {
        super.onStop()
        // The map, its cluster manager and the services shown stay while the view lives, so a
        // stop and start (the app sent to the background) finds them as they were.
        requireView().findViewById<ScrollingMapView>(R.id.mapView).onStop()

        // Удаляем слушатели кнопок
        requireView().findViewById<TextInputEditText>(R.id.et_date).setOnClickListener(null)
        requireView().findViewById<MaterialButton>(R.id.btn_create).setOnClickListener(null)
        requireView().findViewById<MaterialCheckBox>(R.id.cb_car_reason).setOnCheckedChangeListener(null)
        requireView().findViewById<MaterialCheckBox>(R.id.cb_trailer_reason).setOnCheckedChangeListener(null)
        requireView().findViewById<MaterialCheckBox>(R.id.cb_gas_equipment_reason).setOnCheckedChangeListener(null)
        requireView().findViewById<MaterialCheckBox>(R.id.cb_ref_reason).setOnCheckedChangeListener(null)
        // The seven listeners cleared here are the ones attached in onStart, so any listener added
        // there needs a matching line here.
        requireView().findViewById<MaterialCheckBox>(R.id.cb_current_repair).setOnCheckedChangeListener(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new view gets a new MapView, which must be set up again in applyThemeColors.
        googleMap = null
        clusterManager = null
        clusterRenderer = null
        // Clearing the marker makes updateUserLocation add a fresh marker to the next map, instead
        // of moving a marker that belonged to the old one.
        userLocationMarker = null
    }

    override fun showRepairServices(services: List<MapObject>) {
        if (context == null) return
        // Services delivered before the map is ready are dropped. loadAvailableServices runs only
        // once the map and cluster manager exist, so its results land after both are set.
        if (googleMap == null) return
        clusterManager?.clearItems() // Очищаем кластеризатор перед добавлением новых маркеров


        // Clearing first and then adding makes each call replace the whole set instead of
        // appending, and cluster() redraws the markers from the new items.
        clusterManager?.addItems(services) // Добавляем маркеры
        clusterManager?.cluster() // Обновляем отображение
    }

    private fun registerLocationReceiver() {
        if (context == null) return
        // The filter action is the class name of LocationService, so only broadcasts sent with
        // that action reach the receiver.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(locationReceiver, IntentFilter(LocationService::class.java.name))
    }

    private fun unregisterLocationReceiver() {
        if (context == null) return
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(locationReceiver)
    }

    /**
     * Created once with the fragment, so the same instance is passed to both registerReceiver and
     * unregisterReceiver.
     */
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            // A broadcast without a Location under the "location" key is ignored.
            intent.getParcelableExtra<Location>("location")?.let {
                updateUserLocation(it)
            }
        }
    }

    private fun updateUserLocation(location: Location) {
        // Fixes that arrive before the map is ready are dropped. The first fix after that adds a
        // flat marker centred on the point, and later fixes only move it. The camera is never
        // moved here.
        if (googleMap == null) return
        val position = LatLng(location.latitude, location.longitude)
        val marker = userLocationMarker
        if (marker == null) {
            userLocationMarker =googleMap!!.addMarker(
                MarkerOptions()
                    .position(position)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.marker_my_position))
            )
        } else {
            marker.position = position
        }
    }

    private fun applyThemeColors() {
        // Each view takes either the contrast or the secondary text colour from ThemeColors, with
        // hints and labels in the secondary colour.
        requireView().findViewById<LinearLayout>(R.id.main_container).setBackgroundResource(ThemeColors.getItemCardColor())
        requireView().findViewById<MaterialCheckBox>(R.id.cb_car_reason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<MaterialCheckBox>(R.id.cb_trailer_reason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<MaterialCheckBox>(R.id.cb_gas_equipment_reason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<MaterialCheckBox>(R.id.cb_ref_reason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<TextInputLayout>(R.id.ilDateTime).setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor())))
        requireView().findViewById<TextInputEditText>(R.id.et_date).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<TextInputEditText>(R.id.et_date).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatTextView>(R.id.tvCar).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatTextView>(R.id.tvTrailer).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatTextView>(R.id.tvLabel).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<MaterialCheckBox>(R.id.cb_current_repair).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etCarReason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etCarReason).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etTrailerReason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etTrailerReason).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etRefReason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etRefReason).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etGasEquipmentReason).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.etGasEquipmentReason).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        requireView().findViewById<AppCompatEditText>(R.id.et_comment).setTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getContrastColor()))
        requireView().findViewById<AppCompatEditText>(R.id.et_comment).setHintTextColor(ContextCompat.getColor(requireContext(), ThemeColors.getSecondaryTextColor()))
        // Инициализация данных
        if (driverRepairRequestType == DriverRepairRequestType.CurrentRepair){
            // The data load starts before the map is set up, and its result comes back through
            // showRequestData.
            presenter.loadDataForCreation()
            // If the fragment is detached by this point, the map setup is skipped.
            if (context == null) return
            // Находим MapView и настраиваем его
            val mapView = requireView().findViewById<ScrollingMapView>(R.id.mapView)
            val scrollContainer = requireView().findViewById<NestedScrollView>(R.id.nestedScroll)
            mapView.setParentScrollContainer(scrollContainer)
            // The map is configured once per view: googleMap is cleared in onDestroyView, so a new
            // view sets its MapView up again.
            if (googleMap == null){
                // The callback runs later, once the map is ready. The map's settings, the cluster
                // manager, the renderer and the listeners are all created inside it, so none of
                // them exist before it fires.
                mapView.getMapAsync { map ->
                    googleMap = map

                    googleMap?.apply {
                        isIndoorEnabled = false
                        mapType = GoogleMap.MAP_TYPE_NORMAL
                        uiSettings.isRotateGesturesEnabled = false
                        uiSettings.isMapToolbarEnabled = false
                        uiSettings.isCompassEnabled = true
                        uiSettings.isMyLocationButtonEnabled = false
                        uiSettings.isTiltGesturesEnabled = false
                        uiSettings.isZoomControlsEnabled = true
                    }
                    // Инициализация кластеризатора после настройки карты
                    clusterManager = ClusterManager(requireContext(), map)
                    // The renderer is built with the cluster manager and then set as that
                    // manager's renderer, and animation is turned off on both.
                    clusterRenderer = MapObjectRenderer(requireContext(), map, clusterManager)
                    clusterManager?.renderer = clusterRenderer
                    clusterManager?.setAnimation(false)
                    clusterRenderer?.setAnimation(false)

                    // Подключение слушателей
                    with(map) {

                        // Обработка перемещения карты
                        setOnCameraIdleListener {
                            // Forwarding camera-idle events lets the cluster manager regroup
                            // markers after each pan or zoom.
                            clusterManager?.onCameraIdle()
                        }

                        // Обработка кликов по кластеру
                        clusterManager?.setOnClusterClickListener { cluster ->
                            googleMap?.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    cluster.position,
                                    googleMap!!.cameraPosition.zoom + 1
                                )
                            )
                            // A cluster click zooms in by one level around the cluster, so zoom 12
                            // becomes 13. Returning true consumes the click.
                            true
                        }

                        // Обработка кликов по маркеру
                        setOnMarkerClickListener { marker ->
                            clusterManager?.onMarkerClick(marker)
                            // Every marker click, including one on the user-location marker, goes
                            // to the cluster manager. Returning true stops the map's default
                            // camera move and info window.
                            true
                        }


                        // Clicking a service stores it, shows its name, description and type title
                        // on three lines, and centres the map on it while keeping the zoom. It
                        // then passes the service to the presenter as the chosen repair service.
                        clusterManager?.setOnClusterItemClickListener { item ->
                            selectedMapObject = item
                            requireView().findViewById<AppCompatTextView>(R.id.tvLabel).apply {
                                text =  "${item.name}\n${item.description}\n${item.type.title}"
                            }

                            // Центрирование карты на выбранном объекте
                            googleMap?.animateCamera(
                                CameraUpdateFactory.newLatLng(
                                    LatLng(item.latitude, item.longitude)
                                )
                            )

                            presenter.setRepairService(item)
                            true
                        }
                    }

                    // Services are requested only after the cluster manager and its listeners are
                    // in place, so showRepairServices finds them ready.
                    presenter.loadAvailableServices()
                }
            }
        }else{
            // For types other than CurrentRepair, the map, date, label and reason fields are
            // hidden, and no vehicle data or services are loaded. The checkboxes and the comment
            // field stay visible.
            requireView().findViewById<ScrollingMapView>(R.id.mapView).hide()
            requireView().findViewById<TextInputLayout>(R.id.ilDateTime).hide()
            requireView().findViewById<AppCompatTextView>(R.id.tvLabel).hide()
            requireView().findViewById<AppCompatEditText>(R.id.etCarReason).hide()
            requireView().findViewById<AppCompatEditText>(R.id.etTrailerReason).hide()
            requireView().findViewById<AppCompatEditText>(R.id.etRefReason).hide()
            requireView().findViewById<AppCompatEditText>(R.id.etGasEquipmentReason).hide()
        }
    }
}
