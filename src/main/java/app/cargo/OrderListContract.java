/*
 * Declares the order list's presenter calls: paging through a scroll listener, search, refresh,
 * item taps and selection, and reporting that an order's recipient has not arrived.
 */
package app.cargo;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.recycler.EndlessScrollListener;

import mvp.Presenter;

import ru.ixdavia.lidertrans.data.models.DtoOrder;

/**
 * Extends Presenter bound to OrderListView, so implementations drive that view type.
 */
public interface OrderListContract extends Presenter<OrderListView> {
    void reportRecipientNotArrived(int orderId);

    EndlessScrollListener getScrollListener(LinearLayoutManager layout);

    void onItemClick(DtoOrder order);

    void onItemSelected(DtoOrder order);

    void filterOrders(String query);

    void refresh(boolean clear);
}
