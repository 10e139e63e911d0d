package app.order.ui2;

import app.data2.ScreenId;
import app.order.OrderRecord;

/**
 * The order sheet's secondary (details) action: opens the detail screen of the picked order, the
 * derivatives one for stock options and futures accounts, else the equity one.
 */
public final class SecondaryOrderAction implements Runnable {
    public final PortfolioFragment fragment;
    public final OrderRecord record;
    public final int kind;

    public SecondaryOrderAction(PortfolioFragment fragment, OrderRecord record, int kind) {
        this.fragment = fragment;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public void run() {
        boolean derivatives = fragment.isStockOptions() || fragment.isFutures();
        fragment.navigateTo(derivatives ? ScreenId.DerivativesOrderDetail : ScreenId.EquityOrderDetail, record);
    }
}
