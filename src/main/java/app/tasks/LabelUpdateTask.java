package app.tasks;

import android.widget.TextView;

import app.home.WatchlistEditView;

/** Runnable that shows the watchlist editor's select-all label ("Select All" or "Deselect All"; kind 6). */
public final class LabelUpdateTask implements Runnable {
    public final WatchlistEditView view;
    public final String text;
    public final int kind;

    public LabelUpdateTask(WatchlistEditView view, String text, int kind) {
        this.view = view;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object label = view.views.selectAllLabel;
        if (label instanceof TextView) {
            ((TextView) label).setText(text);
        }
    }
}
