package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 second price step, 1 direct sell box, 2 number pad tab.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public ViewClickListener(TicketFragment ticket, int action) {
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
            case 2:
                TicketFragment.onPadTabClick(p, view);
                return;
            default:
                return;
        }
    }
}
