package app.watchlist;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class WatchlistViews {
    public View activeView;
    public View inactiveView;
    public View addButton;
    public View editButton;

    public WatchlistViews() {
    }

    public WatchlistViews(Object marker) {
    }
}
