package app.ui6;

import android.view.View;

import app.watchlist.WatchlistFragment;

/**
 * Runnable that switches the watchlist's header between normal and editing (kind 7): the normal
 * header (with its separator) shows outside editing, the editing header (count, select-all,
 * delete, confirm, cancel) while editing.
 */
public final class EditModeTask implements Runnable {
    public final WatchlistFragment fragment;
    public final boolean editing;
    public final int kind;

    public EditModeTask(WatchlistFragment fragment, boolean editing, int kind) {
        this.fragment = fragment;
        this.editing = editing;
        this.kind = kind;
    }

    @Override
    public final void run() {
        int normal = editing ? View.GONE : View.VISIBLE;
        int edit = editing ? View.VISIBLE : View.GONE;
        setVisibility(fragment.viewHolder13.normalHeader, normal);
        setVisibility(fragment.viewHolder13.normalHeaderSep, normal);
        setVisibility(fragment.viewHolder13.editHeader, edit);
        setVisibility(fragment.viewHolder13.editHeaderSep, edit);
    }

    private static void setVisibility(Object view, int visibility) {
        if (view instanceof View) {
            ((View) view).setVisibility(visibility);
        }
    }
}
