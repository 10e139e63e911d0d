package tasks;

import app.event.ResultEvent;
import app.quote3.QuoteFragment;
import app.velnebex.TicketConfirmFragment;

/**
 * Runnable that shows the quote screen's order to confirm (kind 1) on the screen's confirm sheet,
 * whose Confirm sends it (QuoteFragment.onTicketUpdated).
 */
public final class ResultTask implements Runnable {
    public final QuoteFragment fragment;
    public final ResultEvent result;
    public final int kind;

    public ResultTask(QuoteFragment fragment, ResultEvent result, int kind) {
        this.fragment = fragment;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every screen hears every order reply: one to an order this screen did not send (the
        // ticket's) is not its to tell.
        if (fragment.pendingOrder == null) {
            return;
        }
        // The order to confirm: the screen's confirm sheet shows it, as the equity ticket's does.
        TicketConfirmFragment sheet = fragment.velneBexPage;
        if (sheet != null) {
            sheet.onItemChanged(fragment.currentQuote, false);
            sheet.onItemChanged(result, false);
            fragment.showOverlay(sheet);
        }
    }
}
