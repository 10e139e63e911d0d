package viewcompat;

import android.view.View;

/** Layout checks of a view. */
public final class LayoutState {
    private LayoutState() {}

    /** Whether the view has been laid out since it was last attached. */
    public static boolean isLaidOut(View view) {
        return view != null && view.isLaidOut();
    }
}
