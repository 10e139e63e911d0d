/*
 * Places an order when the dialog's positive button is pressed and ignores every other button. The
 * owner's overlay is shown before placeOrder runs and hidden again only if placeOrder returns
 * false, so after a successful placement the overlay stays visible.
 */
package app.order.ui;

import android.content.DialogInterface;

import app.model.OrderData;

public final class ConfirmOrderClickListener implements DialogInterface.OnClickListener
{
    public final OrderFragment owner;
    public final OrderData order;

    public ConfirmOrderClickListener(OrderFragment fragment, OrderData od)
    {
        this.owner = fragment;
        this.order = od;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // only the positive button places the order
        if(which == DialogInterface.BUTTON_POSITIVE) {
            OrderFragment fragment = this.owner;
            fragment.setOverlayVisible(true);
            if(!fragment.placeOrder(this.order))
                this.owner.setOverlayVisible(false);
        }
    }
}
