package app.bidmap

import android.content.BroadcastReceiver
import mvp.Presenter

/**
 * What the navigation map asks of its presenter.
 */
interface BidMapContract : Presenter<BidMapView> {
    fun loadLastFuelVolume()
    fun filterMapObjects()
    fun clearState()
    fun initData()
    fun loadGeometry()
    /** Receives the location service's fixes; the same instance every time. */
    fun getLocationReceiver(): BroadcastReceiver
}
