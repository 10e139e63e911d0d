package app.order.instr;

import android.view.View;

/**
 * Click listener of the order detail screen's instructions tab (kind 0): switches the table to the
 * tapped tab.
 */
public final class TabClickListener implements View.OnClickListener {
    public final OrderDetailsFragment fragment;
    public final int kind;

    public TabClickListener(OrderDetailsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderDetailsFragment.onViewTabClicked(fragment, view);
    }
}
