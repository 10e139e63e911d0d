/*
 * Update listener that copies each animated value of a ValueAnimator into a layout dimension. Mode
 * 0 drives the height of a VelnoTorFragment's tableSpacer, and any other mode drives the width of
 * a CashTransferFragment's panel.
 */
package app.velnotor;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.cashtransfer.CashTransferFragment;
import app.login.WorkspaceFragment;

public final class SizeAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final WorkspaceFragment target;

    public SizeAnimatorUpdater(WorkspaceFragment host, int type) {
        this.mode = type;
        this.target = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.mode) {
            case 0: {
                // The animated value is unboxed as Integer, so the animator must produce Integer
                // values, such as one built with ValueAnimator.ofInt.
                int dimension = ((Integer) animator.getAnimatedValue()).intValue();
                VelnoTorFragment self = (VelnoTorFragment) this.target;
                ViewGroup.LayoutParams params = self.views.tableSpacer.getLayoutParams();
                params.height = dimension;
                self.views.tableSpacer.setLayoutParams(params);
                return;
            }
            default: {
                CashTransferFragment self2 = (CashTransferFragment) this.target;
                // A missing panel skips the frame instead of throwing.
                if (self2.views.panel != null) {
                    int width = ((Integer) animator.getAnimatedValue()).intValue();
                    ViewGroup.LayoutParams params2 = self2.views.panel.getLayoutParams();
                    params2.width = width;
                    // The params object is changed in place, so this requestLayout call is what
                    // applies the new width.
                    self2.views.panel.requestLayout();
                    return;
                }
                return;
            }
        }
    }
}
