package app.holder;

import android.view.View;

/** Holds one view of a screen (its table or its detail panel), set once the layout is built. */
public final class ViewRef {
    public View view;

    public ViewRef() {
    }

    public ViewRef(int unused) {
    }
}
