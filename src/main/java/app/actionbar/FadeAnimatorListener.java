/*
 * Finishes the fade-in started by DeferredRunnable kind 0. When the fade starts, the popup content
 * is made VISIBLE. When it ends, alpha is pinned to 1, and the controller's animator is unhooked
 * and cleared so a later show begins with no animator.
 */
package app.actionbar;

import android.view.View;
import viewcompat.AnimatorListenerBase;

public final class FadeAnimatorListener extends AnimatorListenerBase {
    public final DeferredRunnable deferred;

    public FadeAnimatorListener(DeferredRunnable deferred) {
        super();
        this.deferred = deferred;
    }

    @Override
    public void onEnd() {
        DeferredRunnable runnable = this.deferred;
        PopupController dropdown = (PopupController) runnable.target;
        dropdown.contentView.setAlpha(1.0f);
        DeferredRunnable runnable2 = this.deferred;
        PopupController dropdown2 = (PopupController) runnable2.target;
        // The listener is detached before the field is nulled, because in the reverse order this
        // line would dereference null.
        dropdown2.fadeAnimator.setListener(null);
        DeferredRunnable runnable3 = this.deferred;
        PopupController dropdown3 = (PopupController) runnable3.target;
        dropdown3.fadeAnimator = null;
    }

    @Override
    public void onStart() {
        DeferredRunnable runnable = this.deferred;
        PopupController dropdown = (PopupController) runnable.target;
        dropdown.contentView.setVisibility(View.VISIBLE);
    }
}
