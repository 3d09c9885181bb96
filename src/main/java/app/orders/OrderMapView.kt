/*
 * Callbacks the route map receives: an error text, the route as polylines with a CameraUpdate, the
 * trip's bid points, and the order items.
 */
package app.orders

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.PolylineOptions
import ru.ixdavia.lidertrans.data.models.BidPoint
import ru.ixdavia.lidertrans.presentation.viewModels.DeliveryOrderMapViewModel

/**
 * The order route map as RoutePresenter draws on it.
 */
interface OrderMapView {
    fun showError(message: String)
    fun showRoute(cameraUpdate: CameraUpdate, polylineOptions: ArrayList<PolylineOptions>)
    fun showBidPoints(points: List<BidPoint>)
    fun showItems(result: List<DeliveryOrderMapViewModel>)
}
