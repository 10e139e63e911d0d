package holders;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class ParentHolder {
    public View screen;

    public ParentHolder() {
    }

    public ParentHolder(Object marker) {
    }
}
