package app.order.instr;

import android.view.View;

import app.quote.list.OrderTicketFragment;

/**
 * Click listener of the order ticket's offer row (kind 4): trades against the tapped offer price
 * (the row's tag says which side it is).
 */
public final class InstrActionListener implements View.OnClickListener {
    public final OrderTicketFragment fragment;
    public final int kind;

    public InstrActionListener(OrderTicketFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderTicketFragment.handleBidAskClick(fragment, view);
    }
}
