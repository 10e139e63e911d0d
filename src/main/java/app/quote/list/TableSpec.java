package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 second price step (up/down by tag), 1 direct buy box.
 */
public final class TableSpec implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public TableSpec(TicketFragment ticket, int action) {
        this.ticket = ticket;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment p = this.ticket;
        switch (this.action) {
            case 0:
                TicketFragment.onPrice2Up(p, view);
                return;
            case 1:
                TicketFragment.onBidAskClick(p, view);
                return;
            default:
                return;
        }
    }
}
