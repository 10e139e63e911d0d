/*
 * Animator listener that, when an animation ends, sets the background of the host fragment's
 * backgroundView through setViewBackgroundRes, with mode picking the fragment type.
 */
package app.velnotor;

import android.animation.Animator;

import app.cashtransfer.CashTransferFragment;
import app.login.WorkspaceFragment;

public final class AnimationCallback implements Animator.AnimatorListener {
    public final int index;
    public final int mode;
    public final WorkspaceFragment target;

    /**
     * Argument order differs from field order: color is stored as index and type as mode.
     */
    public AnimationCallback(WorkspaceFragment host, int color, int type) {
        this.mode = type;
        this.target = host;
        this.index = color;
    }

    @Override
    public final void onAnimationStart(Animator animator) {}

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Mode 0 expects a VelnoTorFragment and any other mode a CashTransferFragment; a host of
        // the wrong type throws ClassCastException at the cast.
        switch (this.mode) {
            case 0: {
                VelnoTorFragment self = (VelnoTorFragment) this.target;
                self.setViewBackgroundRes(self.views.backgroundView, this.index);
                return;
            }
            default: {
                CashTransferFragment self2 = (CashTransferFragment) this.target;
                self2.setViewBackgroundRes(self2.views.backgroundView, this.index);
                return;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {}

    @Override
    public final void onAnimationRepeat(Animator animator) {}
}
