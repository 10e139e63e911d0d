package app.overlay;

import android.view.View;

import app.order.ui.CancelOrderFragment;

/**
 * Shows or hides a screen's busy indicator on the UI thread (kind 7: the cancel order screen's
 * loading icon) and records the state in the screen.
 */
public final class OverlayUpdater implements Runnable {
    private final Object target;
    private final boolean visible;
    private final int kind;

    public OverlayUpdater(Object target, boolean visible, int kind) {
        this.target = target;
        this.visible = visible;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 7 && this.target instanceof CancelOrderFragment) {
            CancelOrderFragment f = (CancelOrderFragment) this.target;
            f.overlayVisible = this.visible;
            View icon = f.views.loadingIcon;
            if (icon != null) {
                icon.setVisibility(this.visible ? View.VISIBLE : View.GONE);
            }
        }
    }
}
