package app.watchlist;

import android.view.View;

/**
 * Shows or hides the watchlist screen's header parts on the UI thread. Kind 1: the normal header
 * (and its separator) follows headerVisible, the add (edit) button follows addVisible, and the
 * edit header shows only in edit mode.
 */
public final class FormatKind implements Runnable {

    public final WatchlistFragment panel;
    public final boolean headerVisible;
    public final boolean addVisible;
    public final int kind;

    public FormatKind(WatchlistFragment panel, boolean headerVisible, boolean addVisible, int kind) {
        this.panel = panel;
        this.headerVisible = headerVisible;
        this.addVisible = addVisible;
        this.kind = kind;
    }

    private static void show(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        BrokerListFetcher h = panel.viewHolder13;
        boolean editing = panel.displayMode == 2;
        show(h.normalHeader, headerVisible);
        show(h.normalHeaderSep, headerVisible);
        show(h.editButton, addVisible);
        show(h.editHeader, editing);
        show(h.editHeaderSep, editing);
    }
}
