package app.quote.list;

import android.view.View;

/**
 * Click listener of the workspace order ticket (TicketFragment), built as (ticket, action):
 * 0 futures clear, 1 third price step, 2 offer box, 3 advanced pad tab.
 */
public final class TypeClickListener implements View.OnClickListener {
    public final TicketFragment ticket;
    public final int action;

    public TypeClickListener(TicketFragment ticket, int action) {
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
                TicketFragment.onPadTabClick(p, view);
                return;
            default:
                return;
        }
    }
}
