package app.order.instr;

import android.view.View;

/**
 * Click listener of the order detail screen's refresh button (kind 0): asks the parent screen for
 * the order's executions or instructions again.
 */
public final class RefreshClickListener implements View.OnClickListener {
    public final OrderDetailsFragment fragment;
    public final int kind;

    public RefreshClickListener(OrderDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.refreshLoadState();
    }
}
