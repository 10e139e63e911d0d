package app.quote3;

import android.view.ViewGroup;

/** The root view of the warrant screen last created (one at a time; a new one replaces it). */
public final class ViewRegistry {
    public static ViewGroup container = null;

    private ViewRegistry() {
    }
}
