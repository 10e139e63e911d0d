package viewcompat;

import android.view.View;

/** View state checks that tolerate a missing view. */
public final class ViewCompatHelper {
    private ViewCompatHelper() {}

    /** Whether the view is attached to a window; false for null. */
    public static boolean isAttachedToWindow(View view) {
        return view != null && view.isAttachedToWindow();
    }
}
