package app.quote.list;

import android.view.View;

/**
 * The order ticket's input panel (its depth fragment's view): expanded it shows the price and
 * quantity inputs, collapsed it is hidden, e.g. while the ticket shows its OTP popover.
 */
public final class TicketInputPanel {
    public final OrderTicketFragment ticket;
    public boolean expanded = true;

    public TicketInputPanel(OrderTicketFragment ticket) {
        this.ticket = ticket;
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
        TicketFragment input = ticket.depthFragment;
        final View view = input != null ? input.getView() : null;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(expanded ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
