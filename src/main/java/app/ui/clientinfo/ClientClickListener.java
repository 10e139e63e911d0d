package app.ui.clientinfo;

import android.view.View;

import app.order.instr.OrderDetailsFragment;

/**
 * Click listener of the order detail screen's executions tab (kind 4): switches the table to the
 * tapped tab.
 */
public final class ClientClickListener implements View.OnClickListener {
    public final OrderDetailsFragment fragment;
    public final int kind;

    public ClientClickListener(OrderDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderDetailsFragment.onViewTabClicked(fragment, view);
    }
}
