package app.ui4;

import app.quote.list.OrderTicketFragment;

/**
 * Runnable that shows the order confirmation screen over the order ticket once an order is
 * submitted (kind 20); the confirmation then sends or drops the order.
 */
public final class SubmitStateTask implements Runnable {
    public final int kind;
    public final OrderTicketFragment fragment;

    public SubmitStateTask(int kind, OrderTicketFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.confirmFragment != null && fragment.isAdded()) {
            fragment.showOverlay(fragment.confirmFragment);
        }
    }
}
