// Stand-in for ViewPropertyAnimatorCompat of AndroidX Core (androidx.core.view): drives the
// property animator of the view in mView (weakly held).
package androidx.core.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

/** Drives one view's property animator, as long as the view is alive. */
public final class ViewPropertyAnimatorCompat {
    public final WeakReference<View> mView;

    public ViewPropertyAnimatorCompat(View view) {
        mView = new WeakReference<View>(view);
    }

    public void cancel() {
        View view = mView.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public ViewPropertyAnimatorCompat setStartDelay(long delay) {
        View view = mView.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
        return this;
    }

    /** Start, end and cancel reach the listener; null removes it. */
    public ViewPropertyAnimatorCompat setListener(final ViewPropertyAnimatorListener listener) {
        final View view = mView.get();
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
                listener.onAnimationStart(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
        return this;
    }
}
