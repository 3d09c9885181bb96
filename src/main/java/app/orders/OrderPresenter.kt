package app.orders

import mvp.Presenter
import ru.ixdavia.lidertrans.data.models.DtoOrder

/**
 * What the order route map asks of its presenter.
 */
interface OrderPresenter : Presenter<OrderMapView> {
    /** Draws the trip route and the chosen order's from/to places. */
    fun load()
    fun selectOrder(order: DtoOrder)
}
