package viewref;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class ViewBoxRef {
    public View view;

    public ViewBoxRef() {
    }

    public ViewBoxRef(Object marker) {
    }
}
