package app.trade.order;

import android.view.View;

import app.quote.list.OrderTicketFragment;

/**
 * Click listener of the order ticket's bid row (kind 5): trades against the tapped bid price (the
 * row's tag says which side it is).
 */
public final class TradeClickListener implements View.OnClickListener {
    public final OrderTicketFragment fragment;
    public final int kind;

    public TradeClickListener(OrderTicketFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OrderTicketFragment.handleBidAskClick(fragment, view);
    }
}
