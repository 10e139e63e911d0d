package viewcompat;

import android.animation.Animator;

/**
 * Listener of a view's property animation: a subclass overrides the steps it wants (start, end,
 * cancel). It plugs into a platform animator as its Animator.AnimatorListener.
 */
public abstract class AnimatorListenerBase implements Animator.AnimatorListener {

    public void onStart() {
    }

    public void onEnd() {
    }

    public void onCancel() {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        onStart();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        onEnd();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        onCancel();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
