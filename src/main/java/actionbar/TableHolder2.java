package actionbar;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class TableHolder2 {
    public View content;

    public TableHolder2() {
    }

    public TableHolder2(Object marker) {
    }
}
