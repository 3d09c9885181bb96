/*
 * View contract for an order list that shows loaded orders or an error message, and also handles
 * navigation and progress.
 */
package app.cargo;

import app.update.ProgressView;

import base.FragmentNavigator;

import java.util.List;

import ru.ixdavia.lidertrans.data.models.DtoOrder;

public interface OrderListView extends FragmentNavigator, ProgressView {
    void showOrders(List<DtoOrder> orders, boolean refresh);
    void showError(String message);
}
