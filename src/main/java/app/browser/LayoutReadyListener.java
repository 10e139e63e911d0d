/*
 * Global-layout listener that waits for the first layout pass in which a view has positive
 * measured width and height, then unregisters itself and notifies the owning BaseFragment through
 * onLayoutReady.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // Members
    public final BaseFragment owner;
    public final View         view;

    public LayoutReadyListener(final BaseFragment owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        final View         myView = this.view;
        final int          w = myView.getMeasuredWidth();
        final int          h = myView.getMeasuredHeight();
        // Passes with a zero width or height, such as 0×0 before measuring, are ignored and the
        // listener stays registered.
        if (w > 0 && h > 0) {
            final ViewTreeObserver obv = myView.getViewTreeObserver();
            // Removal needs a live observer; onLayoutReady is still called either way.
            if (obv != null && obv.isAlive()) {
                obv.removeOnGlobalLayoutListener(this);
            }
            this.owner.onLayoutReady();
        }
    }
}
