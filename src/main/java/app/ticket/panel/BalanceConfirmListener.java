package app.ticket.panel;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

/**
 * Confirm button of the derivatives ticket's "balance the position" dialog: sends an order that
 * closes the held net position (a buy for a short position, a sell for a long one) at the
 * ticket's price.
 */
public final class BalanceConfirmListener implements View.OnClickListener {
    public final UCTicketDerivativesSimpleInputView ticket;
    public final boolean buy;

    public BalanceConfirmListener(UCTicketDerivativesSimpleInputView ticket, boolean buy) {
        this.ticket = ticket;
        this.buy = buy;
    }

    @Override
    public final void onClick(View view) {
        if (ticket.holding == null || ticket.orderInput == null) {
            return;
        }
        long qty = Math.abs(ticket.holding.netQuantity);
        ticket.submitValue(buy, ticket.orderInput.price, qty, Short.MIN_VALUE);
    }
}
