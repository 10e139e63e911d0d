/*
 * Binds a root activity to the view tree's global layout callback through a final field.
 */
package app.res;

import android.annotation.SuppressLint;
import android.view.ViewTreeObserver;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RootActivity parent;

    public GlobalLayoutListener(RootActivity parent) {
        this.parent = parent;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
    }
}
