/*
 * Compares order-book ids by looking both orders up in the view's data manager. It orders them by
 * sortKey descending, then by orderId descending on a tie; the descending order comes from
 * comparing second against first.
 */
package app.portfolio3;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.util.Comparator;

import app.model.OrderData;

public final class OrderbookSorter implements Comparator {
    public final OrderbookView view;

    @Override
    public final int compare(Object objectA, Object objectB) {
        String a = (String) objectA;
        String b = (String) objectB;
        OrderData first = view.dataManager.findOrder(a, true, view.futures, view.stockOptions);
        OrderData second = view.dataManager.findOrder(b, true, view.futures, this.view.stockOptions);
        int result;
        // Both lookups must return an order, because the results are dereferenced without a null
        // check.
        result = second.sortKey.compareTo(first.sortKey);
        if (result == 0) {
            result = second.orderId.compareTo(first.orderId);
        }
        return result;
    }

    public OrderbookSorter(OrderbookView view) {
        this.view = view;
    }
}
