/*
 * Applies one visibility value to up to two text views when run, skipping either reference that is
 * null.
 */
package app.quote.view;

import android.widget.TextView;

public final class VisibilityUpdate implements Runnable {
    public final TextView first;
    /**
     * Passed straight to setVisibility, so it must be a View visibility constant such as
     * View.GONE.
     */
    public final int visibility;
    public final TextView second;

    public VisibilityUpdate(TextView first, int visibility, TextView second) {
        this.first = first;
        this.visibility = visibility;
        this.second = second;
    }

    @Override
    public final void run() {
        if (first != null) {
            first.setVisibility(visibility);
        }
        if (second != null) {
            second.setVisibility(visibility);
        }
    }
}
