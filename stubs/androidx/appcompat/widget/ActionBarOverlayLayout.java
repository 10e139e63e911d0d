// Stand-in for androidx.appcompat.widget.ActionBarOverlayLayout (AndroidX AppCompat library), built
// on FrameLayout, with its shrinker members: e_3 = the action bar container, x = its running
// hide/show animation, y = the listener that clears x, q() = haltActionBarHideOffsetAnimations.
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/** Lays the action bar over the content; the bar can slide out when the content scrolls. */
public class ActionBarOverlayLayout extends FrameLayout {
    /** The action bar container; the app animates its vertical offset. */
    public View e_3;
    /** The running offset animation, or null. */
    public ViewPropertyAnimator x;
    /** Clears x when the animation ends or is cancelled. */
    public final Animator.AnimatorListener y = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            x = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            x = null;
        }
    };
    private boolean hideOnContentScroll;

    public ActionBarOverlayLayout(Context context) {
        super(context);
        e_3 = new FrameLayout(context);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        e_3 = new FrameLayout(context);
    }

    /** Takes the first child as the action bar container once inflated. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            e_3 = getChildAt(getChildCount() - 1);
        }
    }

    /** haltActionBarHideOffsetAnimations */
    public void q() {
        if (x != null) {
            x.cancel();
        }
    }

    public void setHideOnContentScrollEnabled(boolean enabled) {
        if (enabled != hideOnContentScroll) {
            hideOnContentScroll = enabled;
            if (!enabled) {
                q();
                if (e_3 != null) {
                    e_3.setTranslationY(0f);
                }
            }
        }
    }
}
