package viewcompat;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * A view's property animation (kept weakly on the view): set the target values, a listener, and
 * cancel it; it starts with the view's own property animator.
 */
public final class PropertyAnimator {
    private final java.lang.ref.WeakReference<View> view;

    PropertyAnimator(View view) {
        this.view = new java.lang.ref.WeakReference<>(view);
    }

    private ViewPropertyAnimator animator() {
        View v = view.get();
        return v == null ? null : v.animate();
    }

    public PropertyAnimator alpha(float value) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.alpha(value);
        }
        return this;
    }

    /** Sets (or, with null, removes) the listener of the animation's start, end and cancel. */
    public PropertyAnimator setListener(Animator.AnimatorListener listener) {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.setListener(listener);
        }
        return this;
    }

    public void cancel() {
        ViewPropertyAnimator a = animator();
        if (a != null) {
            a.cancel();
        }
    }
}
