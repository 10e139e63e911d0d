package app.trade.order;

import android.view.View;

import app.order.instr.OrderDetailsFragment;

/**
 * Click listener of the order detail screen's query button (kind 3): queries the order's
 * executions or instructions through the parent screen.
 */
public final class TradeActionClickListener implements View.OnClickListener {
    public final OrderDetailsFragment fragment;
    public final int kind;

    public TradeActionClickListener(OrderDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.refreshLoadState();
    }
}
