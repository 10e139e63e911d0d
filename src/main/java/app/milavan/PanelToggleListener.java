package app.milavan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

/**
 * Listener of the portfolio summary panel's open/close animation: when it ends, the toggle button
 * shows the arrow for the next move (left to open, right to close).
 */
public final class PanelToggleListener extends AnimatorListenerAdapter {
    public final MilaVanFragment fragment;
    public final int arrowIcon;

    public PanelToggleListener(MilaVanFragment fragment, int arrowIcon) {
        this.fragment = fragment;
        this.arrowIcon = arrowIcon;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Object button = fragment.views.toggleButton;
        if (button instanceof ImageView) {
            fragment.setImageRes((ImageView) button, arrowIcon);
        }
    }
}
