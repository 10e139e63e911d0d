package app.actionbar;

import android.view.View;

/** Keeps a lazily built view of its owner (the text-select view's row layout) for reuse. */
public final class ViewCache {
    public View layout;
}
