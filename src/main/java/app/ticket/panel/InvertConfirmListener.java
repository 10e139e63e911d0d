package app.ticket.panel;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

/**
 * Confirm button of the derivatives ticket's "invert the position" dialog: sends an order of twice
 * the position's size on the other side (a buy for a short position), which turns a short into
 * an equal long and the other way round, at the ticket's price.
 */
public final class InvertConfirmListener implements View.OnClickListener {
    public final UCTicketDerivativesSimpleInputView ticket;
    public final boolean isShort;

    public InvertConfirmListener(UCTicketDerivativesSimpleInputView ticket, boolean isShort) {
        this.ticket = ticket;
        this.isShort = isShort;
    }

    @Override
    public final void onClick(View view) {
        if (ticket.position == null || ticket.orderInput == null) {
            return;
        }
        long qty = 2L * Math.abs(ticket.position.quantity);
        ticket.submitValue(isShort, ticket.orderInput.price, qty, Short.MIN_VALUE);
    }
}
