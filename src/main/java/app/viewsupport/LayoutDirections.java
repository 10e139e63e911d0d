package app.viewsupport;

import android.view.View;

/** Reads a view's resolved layout direction (View.LAYOUT_DIRECTION_LTR or _RTL). */
public final class LayoutDirections {
    private LayoutDirections() {
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
