package app.cargo;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.recycler.EndlessScrollListener;

import mvp.Presenter;

import ru.ixdavia.lidertrans.data.models.DtoOrder;

/**
 * Extends Presenter bound to OrderListView, so implementations drive that view type.
 */
public interface OrderDetailsView extends Presenter<OrderListView> {
    void setItemCount(int size);

    EndlessScrollListener createHelper(LinearLayoutManager layout);

    void showOrderDetails(DtoOrder order);

    void showOrderSelected(DtoOrder order);

    void showMessage(String message);

    void refresh(boolean refreshing);
}
