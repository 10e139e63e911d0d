/*
 * Global layout listener that waits for the owner's row container to be measured with a positive
 * width and height, then unregisters itself. It returns early while the container is null.
 */
package app.rightsub2;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class SizeWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RightSubTicketFragment2 owner;

    public SizeWaitListener(final RightSubTicketFragment2 fragment) {
        owner = fragment;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onGlobalLayout() {
        int noValue = RightSubTicketFragment2.NO_VALUE;
        final View container = owner.viewHolder.rowContainer;
        if (container == null) {
            return;
        }
        final int width = container.getMeasuredWidth();
        final int height = owner.viewHolder.rowContainer.getMeasuredHeight();
        // Until both sides are positive, the listener stays registered and runs again on the next
        // layout.
        if (width > 0 && height > 0) {
            final ViewTreeObserver win = owner.viewHolder.rowContainer
                    .getViewTreeObserver();
            // ViewTreeObserver throws IllegalStateException when a dead observer is changed, hence
            // the isAlive check.
            if (win != null && win.isAlive()) {
                win.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
