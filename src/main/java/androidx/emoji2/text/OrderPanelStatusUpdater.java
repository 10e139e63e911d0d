/*
 * A runnable that, when run, formats the held status with ValueFormatter and sets it as the text
 * of the target panel's header view; any kind other than 2 returns without doing anything.
 */
package androidx.emoji2.text;

import android.widget.TextView;

import app.data2.OrderStatus;
import app.model.OrderData;
import app.text.ValueFormatter;
import app.trade.order.OrderPanel;

/**
 * Posted order panel step, chosen by kind: 2 writes the order's status in the panel header.
 */
public final class OrderPanelStatusUpdater implements Runnable {

    public final OrderPanel target;
    public final OrderStatus status;
    public final OrderData order;
    public final int kind;

    public OrderPanelStatusUpdater(OrderPanel target, OrderStatus status, OrderData order, int kind) {
        this.target = target;
        this.status = status;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            TextView header = target.viewHolder.headerText;
            // The header view can be null, and then the panel is left as it is instead of
            // throwing.
            if (header != null) {
                header.setText(ValueFormatter.formatStatus(status, false));
            }
        }
    }
}
