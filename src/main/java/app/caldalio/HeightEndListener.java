package app.caldalio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * Listener of the portfolio panel's open/close animation: when it ends, the expand button shows
 * the arrow for the next move (down to open, up to close).
 */
public final class HeightEndListener extends AnimatorListenerAdapter {
    public final CaldaLioFragment fragment;
    public final int arrowIcon;

    public HeightEndListener(CaldaLioFragment fragment, int arrowIcon) {
        this.fragment = fragment;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Object button = fragment.views.expandButton;
        if (button instanceof ImageView) {
            fragment.setImageRes((ImageView) button, arrowIcon);
        }
    }
}
