/*
 * Filters order-book ids. accept looks each id up in the view's data manager and keeps it only
 * when the order exists and shares the view's data context. For the equity book (neither futures
 * nor stockOptions), the order must also be dated on or after cutoffDate. Non-String items are
 * rejected.
 */
package app.portfolio3;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.util.Date;

import app.text.ItemFilter;
import app.text.UiUtil;
import app.model.OrderData;

public final class OrderbookFilter implements ItemFilter {
    public final Date cutoffDate;
    public final OrderbookView view;

    @Override
    public final boolean accept(Object obj) {
        final int statusMask = OrderbookView.defaultMode;
        if (obj instanceof String) {
            String id = (String) obj;
            OrderData order = view.dataManager.findOrder(id, false, view.futures, view.stockOptions);
            // Date.compareTo returns -1 only for an earlier date, so an order dated exactly at
            // cutoffDate passes.
            return order != null &&
                    UiUtil.isSameContext(order.context, this.view.dataContext) &&
                    (this.view.futures || this.view.stockOptions || order.orderDate.compareTo(cutoffDate) != -1);
        }
        return false;
    }

    public OrderbookFilter(OrderbookView view, Date cutoffDate) {
        this.view = view;
        this.cutoffDate = cutoffDate;
    }
}
