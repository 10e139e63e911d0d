package app.order.ui;

import java.util.ArrayList;

import app.login.WorkspaceFragment;

/**
 * A workspace screen that lists orders for a cancel (the order book, the orders a cancel screen
 * covers): the orders shown (OrderData) and the order numbers ticked, which the multi-cancel
 * (trade/order/ActionClickListener kind 1, from the screen's OrderDetailView) cancels with the
 * session's account and trading PIN.
 */
public class OrderDetailFragment extends WorkspaceFragment {
    public final ArrayList orderList = new ArrayList();
    public final ArrayList selectedKeys = new ArrayList();
}
