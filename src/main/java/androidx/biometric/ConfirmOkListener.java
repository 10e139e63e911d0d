package androidx.biometric;

import android.content.DialogInterface;

import app.quote.list.OrderTicketFragment;
import app.watchlist.WatchlistFragment;

/**
 * OK button of a confirm dialog, chosen by kind: 1 clears every checked symbol of the watchlist
 * being edited, 2 places an order that repeats an open one.
 */
public final class ConfirmOkListener implements DialogInterface.OnClickListener, Runnable {

    public final int kind;
    public final Object target;

    public ConfirmOkListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        run();
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((WatchlistFragment) target).saveEdits();
                return;
            case 2:
                // The duplicate check is passed: the ticket goes on to its next check.
                ((OrderTicketFragment) target).advanceOrderFlow();
                return;
            default:
                return;
        }
    }
}
