package app.actionbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import viewcompat.PropertyAnimator;

/**
 * A bar shown over the top edge of a window in its own popup (a contextual action bar): show()
 * posts DeferredRunnable kind 0, which places the popup and fades the content in when the host
 * container is laid out (FadeAnimatorListener ends the fade); hide() stops the fade and takes the
 * popup down.
 */
public class PopupController {
    public final PopupWindow popup;
    public final View contentView;
    /** The window content the bar is shown over; null until installed. */
    public ViewGroup container;
    /** True once the bar has a container to show over. */
    public boolean installed;
    /** The running fade-in, null when none. */
    public PropertyAnimator fadeAnimator;

    public PopupController(View contentView) {
        this.contentView = contentView;
        this.popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Binds the bar to the window content it is shown over. */
    public final void install(ViewGroup container) {
        this.container = container;
        this.installed = container != null;
    }

    public final boolean isShowing() {
        return this.popup.isShowing();
    }

    public final void show() {
        this.contentView.setVisibility(View.INVISIBLE);
        DeferredRunnable task = new DeferredRunnable(0, this);
        if (this.container != null) {
            this.container.post(task);
        } else {
            this.contentView.post(task);
        }
    }

    public final void hide() {
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
            this.fadeAnimator = null;
        }
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
        this.contentView.setVisibility(View.GONE);
    }
}
