package app.dralatra;

import android.view.View;

/**
 * Shows on the UI thread whether the quote view's symbol is in the watchlist (kind 0): the add
 * button and the my-quote mark are shown activated while it is.
 */
public final class ScreenUpdate implements Runnable {

    public final DralaTraView owner;
    public final boolean inWatchlist;
    public final int kind;

    public ScreenUpdate(DralaTraView owner, boolean inWatchlist, int kind) {
        this.owner = owner;
        this.inWatchlist = inWatchlist;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 0) {
            return;
        }
        DralaTraViewHolder h = owner.viewHolder10;
        View add = h.btnAddToMyQuote;
        if (add != null) {
            add.setActivated(inWatchlist);
        }
        View mark = h.imgMyQuote;
        if (mark != null) {
            mark.setActivated(inWatchlist);
        }
    }
}
