// Stand-in for the shrinker-named ViewPropertyAnimatorCompat of AndroidX Core: a = the view (weakly
// held), b = cancel, c = setStartDelay, d = setListener.
package c0;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/** Drives one view's property animator, as long as the view is alive. */
public final class i1_2 {
    public final WeakReference<View> a;

    public i1_2(View view) {
        a = new WeakReference<View>(view);
    }

    /** cancel */
    public void b() {
        View view = a.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    /** setStartDelay */
    public i1_2 c(long delay) {
        View view = a.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
        return this;
    }

    /** setListener: start, end and cancel reach the listener; null removes it. */
    public i1_2 d(final j1_2 listener) {
        final View view = a.get();
        if (view == null) {
            return this;
        }
        if (listener == null) {
            view.animate().setListener(null);
            return this;
        }
        view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.b(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.c();
            }
        });
        return this;
    }
}
