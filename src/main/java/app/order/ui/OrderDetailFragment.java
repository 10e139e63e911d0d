package app.order.ui;

import java.util.ArrayList;

import app.login.WorkspaceFragment;
import app.settings2.TradeSessionState;

/**
 * A workspace screen that lists orders for a cancel (the order book, the orders a cancel screen
 * covers): the orders shown (OrderData), the order numbers ticked, and the trade session whose
 * account and trading PIN the multi-cancel (trade/order/ActionClickListener kind 1, from this
 * screen's OrderDetailView) sends with.
 */
public class OrderDetailFragment extends WorkspaceFragment {
    public final ArrayList orderList = new ArrayList();
    public final ArrayList selectedKeys = new ArrayList();
    public final TradeSessionState session = TradeSessionState.getInstance();
}
