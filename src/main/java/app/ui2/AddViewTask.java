package app.ui2;

import app.data2.OrderStatus;
import app.model.OrderData;
import app.trade.amend.AmendOrderFragment2;

/**
 * Runnable that follows the amended order's status on the amend ticket (kind 3): the confirm and
 * clear buttons work only while the order is still working and can be amended.
 */
public final class AddViewTask implements Runnable {
    public final AmendOrderFragment2 fragment;
    public final OrderStatus status;
    public final OrderData order;
    public final int kind;

    public AddViewTask(AmendOrderFragment2 fragment, OrderStatus status, OrderData order, int kind) {
        this.fragment = fragment;
        this.status = status;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean working = status != null && status.isWorking() && (order == null || order.canAmend || order.amendable);
        if (fragment.views.confirmButton != null) {
            fragment.views.confirmButton.setEnabled(working);
        }
        if (fragment.views.clearButton != null) {
            fragment.views.clearButton.setEnabled(working);
        }
    }
}
