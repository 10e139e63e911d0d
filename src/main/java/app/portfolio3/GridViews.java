package app.portfolio3;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class GridViews {
    public View firstButton;
    public View secondButton;
    public View container;

    public GridViews() {
    }

    public GridViews(Object marker) {
    }
}
