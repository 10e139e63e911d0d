package app.tasks;

import app.data2.BSType;
import app.data2.OrderStatus;
import app.text.PriceColorizer;
import tradehistory.OrderRowHolder;

/**
 * A row step run on the UI thread, with up to two values; kind picks it. 1: a trade history row's
 * status label takes the status text and the colour of the status and side.
 */
public final class UiTask implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public UiTask(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1: {
                OrderRowHolder row = (OrderRowHolder) this.target;
                if (row.views.statusLabel != null) {
                    PriceColorizer.colorizeOrderStatus((OrderStatus) this.first, row.views.statusLabel, (BSType) this.second, false);
                }
                break;
            }
            default:
                break;
        }
    }
}
