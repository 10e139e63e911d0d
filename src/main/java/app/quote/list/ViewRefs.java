package app.quote.list;

import android.view.View;

/**
 * Deferred view change of a ticket, chosen by kind: 0 shows the buying-power progress bar while
 * a queue click asks for the buying power again (clicks are ignored while it shows).
 */
public final class ViewRefs implements Runnable {

    public final int kind;
    public final TicketFragment ticket;

    public ViewRefs(int kind, TicketFragment ticket) {
        this.kind = kind;
        this.ticket = ticket;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final View bar = ticket.views.loadingBpBar;
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }
}
