package app.dialog;

import app.event.Order;
import app.quote.list.OrderTicketFragment;
import app.quote.list.TicketConfirmFragment;

/**
 * Runnable posted shortly after a futures order was submitted from the order ticket (kind 18):
 * hands the order to the confirmation screen, which shows it.
 */
public final class DelayedConfirmTask implements Runnable {
    public final OrderTicketFragment fragment;
    public final Order order;
    public final int kind;

    public DelayedConfirmTask(OrderTicketFragment fragment, Order order, int kind) {
        this.fragment = fragment;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TicketConfirmFragment confirm = fragment.confirmFragment;
        if (confirm == null) {
            return;
        }
        confirm.order = order;
        confirm.isBuy = order.isBuy;
        if (confirm.getView() != null) {
            confirm.updateTable();
            confirm.updateButtons();
        }
    }
}
