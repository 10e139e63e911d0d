package split;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class SplitViews {
    public View leftPanel;

    public SplitViews() {
    }

    public SplitViews(Object marker) {
    }
}
