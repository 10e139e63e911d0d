package app.order.ui;

import app.model.OrderData;
import app.trade.order.ActionClickListener;

/**
 * The orders a cancel screen covers, as an order list: the screen's OK (with the PIN it took)
 * shows the order ticked alone here, and the ticked orders are cancelled through the list's
 * multi-cancel (trade/order/ActionClickListener kind 1 on its OrderDetailView), sent through the
 * cancel screen's host; sending, done and success follow the cancel.
 */
public class CancelOrderState extends OrderListFragment {
    public boolean sending = false;
    public boolean done = false;
    public boolean success = false;
    /** The cancel screen this list belongs to. */
    public final CancelOrderFragment owner;

    public CancelOrderState(CancelOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void showSelected(boolean show, OrderData order) {
        super.showSelected(show, order);
        if (!show || order == null || this.owner == null || this.owner.activity == null) {
            return;
        }
        synchronized (this.orderList) {
            this.orderList.clear();
            this.orderList.add(order);
        }
        this.parentHost = this.owner.parentHost;
        this.activity = this.owner.activity;
        this.mainType = this.owner.mainType;
        this.subType = this.owner.subType;
        OrderDetailView panel = new OrderDetailView(this.owner.activity);
        panel.parent = this;
        panel.orderList = order.orderNo;
        this.sending = true;
        new ActionClickListener(panel, 1).onClick(panel);
    }
}
