/*
 * Animator listener that, once an animation ends, sets the background resource resId on one
 * button. In mode 0 this is the ChartFragment's chartButton; in any other mode it is the
 * OrderDetailsFragment's toggleButton.
 */
package app.ui3;

import android.animation.Animator;

import app.login.WorkspaceFragment;
import app.order.instr.OrderDetailsFragment;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final int mode;
    public final WorkspaceFragment target;
	public final int resId;

    public AnimationEndListener(final WorkspaceFragment target, final int resId, final int mode) {
        this.mode = mode;
        this.target = target;
        this.resId = resId;
    }

    @Override
    public void onAnimationStart(final Animator animator) {}

    @Override
    public void onAnimationEnd(final Animator animator) {
        // Animator calls onAnimationEnd after onAnimationCancel too, so a cancelled animation
        // still ends with the new background.
        switch(mode){
            case 0:
                ((ChartFragment)target).setViewBackgroundRes(((ChartFragment) target).views.chartButton, resId);
            break;
            default:
            ((OrderDetailsFragment)target).setViewBackgroundRes((((OrderDetailsFragment) target).views.toggleButton), resId);
        }
    }

    @Override
    public void onAnimationCancel(final Animator animator) {}

    @Override
    public void onAnimationRepeat(final Animator animator) {}
}
