package equity;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class StockOptsViews {
    public View collapsedLayout;
    public View expandedLayout;

    public StockOptsViews() {
    }

    public StockOptsViews(Object marker) {
    }
}
