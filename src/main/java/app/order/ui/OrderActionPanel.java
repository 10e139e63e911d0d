package app.order.ui;

import android.app.Activity;
import android.view.ViewGroup;

import app.model.OrderItem;
import app.table.BaseRowView;

/**
 * Row of an order list with an amend button: holds the order shown, and its amend clicks are
 * passed to the list adapter (with the row and section) only for amendable orders.
 */
public class OrderActionPanel extends BaseRowView {
    public OrderItem data;

    public OrderActionPanel(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

}
