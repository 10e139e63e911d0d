package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 price step, 1 confirm box (queue the order to the panel), 2 futures buy.
 */
public final class ColorAware implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public ColorAware(TicketFragment ticket, int action) {
        this.ticket = ticket;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment p = this.ticket;
        switch (this.action) {
            case 0:
                TicketFragment.onPriceUp(p, view);
                return;
            case 1:
                TicketFragment.onQueueClick(p, view);
                return;
            case 2:
                TicketFragment.refreshButtons(p, view);
                return;
            default:
                return;
        }
    }
}
