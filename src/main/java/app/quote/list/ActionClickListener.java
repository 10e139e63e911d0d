package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 clear, 1 third price up, 2 bid box, 3 buying power reload, 4 bid/ask pad tab.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public ActionClickListener(TicketFragment ticket, int action) {
        this.ticket = ticket;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment p = this.ticket;
        switch (this.action) {
            case 0:
                p.onClear();
                return;
            case 1:
                TicketFragment.onPrice3Up(p, view);
                return;
            case 2:
                TicketFragment.onBidAskClick(p, view);
                return;
            case 3:
                p.refreshBuyingPower();
                return;
            case 4:
                TicketFragment.onPadTabClick(p, view);
                return;
            default:
                return;
        }
    }
}
