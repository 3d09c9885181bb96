package app.core

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import ru.ixdavia.lidertrans.data.enums.LocationUpdateTime

/**
 * Класс утилита для доступа к службе геолокации
 */
class LocationTracker
/**
 * Конструктор класса
 *
 * @param context контекст
 * @param listener слушатель событий геолокации
 * @param updateTime частота обновления местоположения
 */
(
    private val context: Context,
    private val listener: LocationListener,
    private var updateTime: LocationUpdateTime
) : ConnectionCallbacks, OnConnectionFailedListener {
    private var locationRequest: LocationRequest = LocationRequest.create()
    private lateinit var apiClient: GoogleApiClient

    // A single callback instance is kept so that removeLocationUpdates gets the same object that
    // requestLocationUpdates registered. A result with no last location is dropped without
    // notifying the listener.
    private val resultHandler: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            val location = locationResult.lastLocation
            if (location != null) {
                listener.onLocationChanged(location)
            }
        }
    }

    // Runs after the property initializers above, so locationRequest and resultHandler already
    // exist when buildApiClient uses them.
    init {
        buildApiClient()
    }

    // Connecting is asynchronous, so location updates begin only later, in onConnected.
    fun connect() {
        AnalyticsUtils.trackEvent(LocationTracker::class.java.simpleName, "connect")
        apiClient.connect()
    }

    fun disconnect() {
        AnalyticsUtils.trackEvent(LocationTracker::class.java.simpleName, "disconnect")
        apiClient.disconnect()
    }

    // The client calls this once it is connected. This is the only place where updates are
    // requested.
    override fun onConnected(bundle: Bundle?) {
        AnalyticsUtils.trackEvent(LocationTracker::class.java.simpleName, "onConnected")
        startLocationUpdates()
    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    private fun buildApiClient() {
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Both the interval and the fastest interval take the same value in milliseconds. For
        // example, a time of 5000 asks for fixes about every 5000 ms and accepts them no faster.
        locationRequest.interval = this.updateTime.time.toLong()
        locationRequest.fastestInterval = this.updateTime.time.toLong()
        // The client is built with this class as both the connection and the failure callback. The
        // onConnected override is what links connect() to startLocationUpdates.
        apiClient = GoogleApiClient.Builder(context).addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
    }

    private fun startLocationUpdates() {
        // The method returns without requesting updates only when both fine and coarse location
        // are denied. Either permission alone is enough to continue.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        AnalyticsUtils.trackEvent(LocationTracker::class.java.simpleName, "startLocationUpdates")
        // Requests go through the fused provider client, and callbacks are delivered on the main
        // thread.
        LocationServices.getFusedLocationProviderClient(context)
            .requestLocationUpdates(
                locationRequest,
                resultHandler,
                Looper.getMainLooper()
            )
    }

    private fun stopLocationUpdates() {
        AnalyticsUtils.trackEvent(LocationTracker::class.java.simpleName, "stopLocationUpdates")
        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(
                resultHandler
            )
    }

    /**
     * Получение периода обновления местоположения
     *
     * @return мс
     */
    fun getUpdateTime(): Long {
        return this.updateTime.time.toLong()
    }
    /**
     * Проверка успешно ли подключен Api клиент
     *
     * @return true, если подключен
     */
    fun isConnected(): Boolean =
        this.apiClient.isConnected
    /**
     * Установка периода обновления местоположения
     *
     * @param updateTime интервал обновления
     */
    fun setUpdateTime(updateTime: LocationUpdateTime) {
        // The order matters here. The old client is stopped first, then the new interval is
        // stored, then a new client is built with it, then it connects again.
        stopTracking()
        this.updateTime = updateTime
        buildApiClient()
        connectIfAvailable()
    }

    /**
     * Подключение, если это возможно и допустимо
     */
    fun connectIfAvailable() {
        // When Play services are unavailable, any tracking that is running is stopped instead of
        // connecting.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS) {
            connect()
        } else {
            stopTracking()
        }
    }

    /**
     * Остановка соединения
     */
    fun stopTracking() {
        // Updates are removed only while the current client reports connected. Disconnect is
        // called in every case.
        if (isConnected()) {
            stopLocationUpdates()
        }
        disconnect()
    }
}
