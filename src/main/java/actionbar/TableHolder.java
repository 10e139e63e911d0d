package actionbar;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class TableHolder {
    public View content;

    public TableHolder() {
    }

    public TableHolder(Object marker) {
    }
}
