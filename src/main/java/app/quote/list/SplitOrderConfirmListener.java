package app.quote.list;

import android.content.DialogInterface;

/** OK on the order ticket's split-order confirmation: the ticket goes on to submit the order. */
public final class SplitOrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderTicketFragment fragment;

    public SplitOrderConfirmListener(OrderTicketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.advanceOrderFlow();
    }
}
