package core;

import android.view.View;

/** The transition name of a view, by which shared views are matched between two screens. */
public final class ViewNames {

    private ViewNames() {
    }

    public static String getName(View view) {
        return view != null ? view.getTransitionName() : null;
    }

    public static void setName(View view, String name) {
        if (view != null) {
            view.setTransitionName(name);
        }
    }
}
