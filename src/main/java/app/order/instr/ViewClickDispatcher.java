package app.order.instr;

import android.view.View;

import app.quote.list.OrderTicketFragment;
import app.quote.list.TicketFragment;

/**
 * Click listener of the order ticket's buy/sell switch (kind 5): turns a buy into a sell and back,
 * unless an order is in flight, and passes the new side to the depth panel.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final OrderTicketFragment fragment;
    public final int kind;

    public ViewClickDispatcher(OrderTicketFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Step 6 marks an order in flight; the side is fixed until it ends.
        if (fragment.orderStep == 6) {
            return;
        }
        fragment.isBuy = !fragment.isBuy;
        TicketFragment depth = fragment.depthFragment;
        if (depth != null) {
            depth.applyQuote(fragment.isBuy, fragment.price, Long.MIN_VALUE, null);
        }
        fragment.updateBuySellButtons();
    }
}
