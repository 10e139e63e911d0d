package app.order.ui;

import android.view.View;

import app.ui.base.ListCellHolder;
import options.OrderRowViews;

/**
 * A row of an order list; its views are those of an order row (status text coloured by the order's
 * status and side, order number, stock, price, quantity...).
 */
public final class OrderRowHolder extends ListCellHolder {
    public final OrderRowViews views = new OrderRowViews();

    public OrderRowHolder(View itemView) {
        super(itemView);
    }
}
