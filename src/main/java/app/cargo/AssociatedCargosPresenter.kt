/*
 * Drives a paged, searchable list of delivery orders and the status actions a user can take on
 * them. Every page load goes through refresh, which is called with clear=false by the scroll
 * listener to append the next page, and with clear=true after a debounced filter change or after
 * any action succeeds. The fields meta, canLoadMore and resets are shared between refresh, its
 * callbacks and the scroll listener. meta decides which page is requested next, canLoadMore holds
 * back scroll loads while a request is running, and resets lets callbacks from an earlier fresh
 * load recognise that they are stale.
 */
package app.cargo

import androidx.recyclerview.widget.LinearLayoutManager

import app.ui.recycler.EndlessScrollListener

import app.base.BasePresenter

import app.remote.calls.GetDeliveryOrdersInteractor
import app.remote.calls.StartOrderInteractor
import app.remote.calls.CompleteOrderInteractor
import app.remote.calls.CancelOrderInteractor
import app.remote.calls.RecipientNotArrivedInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.ixdavia.lidertrans.data.enums.OrderStatus
import ru.ixdavia.lidertrans.data.models.DtoOrder
import ru.ixdavia.lidertrans.data.network.dto.DtoMeta
import ru.ixdavia.lidertrans.domain.params.GetDeliveryOrdersParam
import ru.ixdavia.lidertrans.domain.params.OrderActionParams

class AssociatedCargosPresenter : BasePresenter<OrderListView>(), OrderListContract {

    /**
     * Each action owns its own use case, so an accept, complete, refuse or recipient-not-arrived
     * request can run alongside the others.
     */
    private val acceptOrderUseCase = StartOrderInteractor()
    private val refuseOrderUseCase = CancelOrderInteractor()
    private val completeOrderUseCase = CompleteOrderInteractor()
    private val loadOrdersUseCase = GetDeliveryOrdersInteractor()
    private val recipientNotArrivedUseCase = RecipientNotArrivedInteractor()

    private var query: String? = null
    private var loadJob: Job? = null
    /**
     * Holds paging data from the last answer. Each request asks for currentPage + 1, so this
     * starting value asks for page 1, and refresh resets meta to the same value on every fresh
     * load.
     */
    private var meta = DtoMeta(0, 15,0)

    private var canLoadMore = true
    /**
     * Counts fresh loads. Each load callback compares this against the value it captured when its
     * request was sent.
     */
    private var resets = 0

    private fun refuseOrder(orderId: Int) {
        view?.showProgress(true)
        // An empty error message is not shown. On success the list reloads from page 1, so the
        // order appears with its new status. The other three actions follow the same pattern.
        refuseOrderUseCase.execute(OrderActionParams(orderId)) {
            view?.showProgress(false)
            it.fold({ error ->
                if (error.isNotEmpty()) {
                    view?.showError(error)
                }
            }, {
                refresh(true)
            })
        }
    }

    private fun completeOrder(orderId: Int) {
        view?.showProgress(true)
        completeOrderUseCase.execute(OrderActionParams(orderId)) {
            view?.showProgress(false)
            it.fold({ error ->
                if (error.isNotEmpty()) {
                    view?.showError(error)
                }
            }, {
                refresh(true)
            })
        }
    }

    private fun acceptOrder(orderId: Int) {
        view?.showProgress(true)
        acceptOrderUseCase.execute(OrderActionParams(orderId)) {
            view?.showProgress(false)
            it.fold({ error ->
                if (error.isNotEmpty()) {
                    view?.showError(error)
                }
            }, {
                refresh(true)
            })
        }
    }

    override fun reportRecipientNotArrived(orderId: Int) {
        view?.showProgress(true)
        recipientNotArrivedUseCase.execute(OrderActionParams(orderId)) {
            view?.showProgress(false)
            it.fold({ error ->
                if (error.isNotEmpty()) {
                    view?.showError(error)
                }
            }, {
                refresh(true)
            })
        }
    }

    override fun getScrollListener(manager: LinearLayoutManager): EndlessScrollListener {
        return object : EndlessScrollListener(manager) {
            override fun getTotalItemCount(): Int {
                // Returns the total reported by the last answer, not the number of rows already
                // loaded.
                return meta.total
            }

            override fun canLoadMore(): Boolean {
                return canLoadMore
            }

            override fun loadMore() {
                // Uses clear=false, so meta is kept and the request asks for the page after the
                // last one received.
                refresh(false)
            }

        }
    }

    override fun onItemClick(order: DtoOrder) {
        // A Created order is accepted and a Running order is completed. A click on an order with
        // any other status does nothing.
        if (order.status == OrderStatus.Created) {
            acceptOrder(order.id)
        } else if (order.status == OrderStatus.Running) {
            completeOrder(order.id)
        }
    }

    override fun onItemSelected(order: DtoOrder) {
        // Only a Running order can be refused. For any other status a message is shown and no
        // request is sent.
        if (order.status == OrderStatus.Running) {
            refuseOrder(order.id)
        } else{
            view?.showError("Нельзя отказатся от заявки")
        }
    }

    override fun filterOrders(query: String?) {
        // Cancelling the pending job means only the last query typed within 300 ms triggers a
        // load. A job that has already passed its delay has already called refresh.
        if (loadJob?.isActive == true) {
            loadJob?.cancel()
            loadJob = null
        }
        // The query is stored before the delay so that the reload reads it.
        this.query = query
        // Debounce: reload only after the query has been stable for 300 ms
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            delay(300)
            refresh(true)
        }
    }

    override fun refresh(clear: Boolean) {
        if (clear) {
            // Resetting meta makes this request ask for page 1. Incrementing resets marks every
            // earlier request's answer as stale.
            meta = DtoMeta(0, 15, 0)
            resets++
        }

        view?.showProgress(true)
        // Blocks further scroll-triggered page loads while this request is in flight. The latest
        // load's answer re-enables it on both success and error.
        canLoadMore = false
        // Example: a fresh load sets resets to 1 and a scroll load then captures asked=1. If
        // another fresh load sets resets to 2 before the scroll answer arrives, that answer is
        // ignored.
        val asked = resets
        loadOrdersUseCase.execute(GetDeliveryOrdersParam(meta.currentPage + 1, query)) page@{
            // A page answered after a fresh load started belongs to the old list and is dropped.
            if (asked != resets) return@page
            view?.showProgress(false)
            canLoadMore = true
            it.fold({ error ->
                view?.showError(error)
            }, { response ->
                meta = response.meta
                // clear tells the view to replace the list rather than append to it.
                view?.showOrders(response.data, clear)
            })
        }
    }

}
