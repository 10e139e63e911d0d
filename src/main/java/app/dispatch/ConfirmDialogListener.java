package app.dispatch;

import android.view.View;

import app.data2.ScreenId;
import app.order.OrderRecord;
import app.velnebex.VelneBexFragment;

/**
 * First button of the equity ticket's order dialog (kind 1, offered for orders that can still be
 * changed): opens the amend-order screen for the order.
 */
public final class ConfirmDialogListener implements View.OnClickListener {
    public final VelneBexFragment fragment;
    public final OrderRecord order;
    public final int kind;

    public ConfirmDialogListener(VelneBexFragment fragment, OrderRecord order, int kind) {
        this.fragment = fragment;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        fragment.navigateTo(ScreenId.EquityAmendOrder, order);
    }
}
