/*
 * Keeps the selected order; load() then fetches the route asynchronously and builds map data for
 * the order's from and to places, passing results to whatever view is attached. selectOrder must
 * run before load for the order markers to appear; without it only the route and bid points are
 * drawn.
 */
package app.orders

import app.base.BasePresenter
import app.core.AnalyticsUtils
import app.ext.formatDate
import app.ext.toDate
import app.remote.calls.GetRouteLineAndCameraInteractor
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.presentation.viewModels.DeliveryOrderMapViewModel

class RoutePresenter : BasePresenter<OrderMapView>(), OrderPresenter {

    companion object RoutePresenterCompanion {
        /**
         * Created on first access and shared by all callers.
         */
        val instance by lazy { RoutePresenter() }
    }

    private val getRouteInteractor = GetRouteLineAndCameraInteractor()
    private var order: DtoOrder? = null

    override fun load() {
        AnalyticsUtils.trackEvent(RoutePresenter::class.java.simpleName, "initData")
        loadRoute()
        buildOrderMarkers()
    }

    override fun selectOrder(order: DtoOrder) {
        this.order = order
    }

    fun loadRoute() {
        if (getView() == null) return
        // Errors go to showError, and a null success value draws nothing. Route lines come before
        // bid points because showRoute removes every tracked marker; the other order would erase
        // the bid points.
        getRouteInteractor.execute { either ->
            either.fold({ message ->
                getView()?.showError(message)
            }) {
                it?.let { input ->
                    getView()?.showRoute(input.cameraUpdate, input.lines)
                    getView()?.showBidPoints(input.points)
                }
            }
        }
    }

    private fun buildOrderMarkers() {
        if (order == null) return
        val result = arrayListOf<DeliveryOrderMapViewModel>()
        order?.apply {
            // A side with no mapObject gets no marker.
            from.mapObject?.let {
                val sb = StringBuilder()
                // The date text is the first and last dates joined by " - ", or whichever one
                // exists alone, with no dash.
                val firstDate = from.dateFirst?.toDate()?.formatDate("dd.MM.yyyy HH:mm")
                val lastDate = from.dateLast?.toDate()?.formatDate("dd.MM.yyyy HH:mm")
                if (!firstDate.isNullOrEmpty()) sb.append("$firstDate")
                if (!lastDate.isNullOrEmpty()) {
                    if (sb.isNotEmpty()) sb.append(" - ")
                    sb.append(lastDate)
                }
                result.add(DeliveryOrderMapViewModel(
                    from.name,
                    from.address,
                    from.phoneNumber,
                    it.latitude,
                    it.longitude,
                    sb.toString(),
                    true))
            }
            to.mapObject?.let {
                val sb = StringBuilder()
                val firstDate = to.dateFirst?.toDate()?.formatDate("dd.MM.yyyy HH:mm")
                val lastDate = to.dateLast?.toDate()?.formatDate("dd.MM.yyyy HH:mm")
                if (!firstDate.isNullOrEmpty()) sb.append("$firstDate")
                if (!lastDate.isNullOrEmpty()) {
                    if (sb.isNotEmpty()) sb.append(" - ")
                    sb.append(lastDate)
                }
                result.add(DeliveryOrderMapViewModel(
                    to.name,
                    to.address,
                    to.phoneNumber,
                    it.latitude,
                    it.longitude,
                    sb.toString(),
                    false))
            }
        }
        // Called even when neither side has coordinates, in which case the list is empty.
        getView()?.showItems(result)
    }
}
