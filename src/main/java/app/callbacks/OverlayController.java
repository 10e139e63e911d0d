package app.callbacks;

import android.view.View;

/**
 * Shows one overlay view at a time over a screen (e.g. a portfolio's cover view): showing another
 * hides the previous one. Changes run on the view's own thread through post.
 */
public final class OverlayController {
    /** The overlay now shown, or null. */
    public View current = null;

    public void setViewVisible(final View view, final boolean visible) {
        if (view == null) {
            return;
        }
        if (visible && current != null && current != view) {
            final View previous = current;
            previous.post(new Runnable() {
                @Override
                public void run() {
                    previous.setVisibility(View.GONE);
                }
            });
        }
        if (visible) {
            current = view;
        } else if (current == view) {
            current = null;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (visible) {
                    view.bringToFront();
                }
            }
        });
    }

    /** Whether view is the overlay now shown. */
    public boolean isShown(View view) {
        return view != null && view == current;
    }
}
