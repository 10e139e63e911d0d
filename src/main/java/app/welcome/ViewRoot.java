package app.welcome;

import android.view.ViewGroup;

/** The root view of the welcome overlay last created. */
public final class ViewRoot {
    public static ViewGroup root = null;

    private ViewRoot() {
    }
}
