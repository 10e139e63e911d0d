/*
 * Drives a panel's width from a ValueAnimator: on each animation frame the animated int becomes
 * the panel's layout width in pixels and a relayout is requested, so the animator must produce
 * ints.
 */
package app.milavan;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class PanelWidthUpdater implements ValueAnimator.AnimatorUpdateListener
{
    public final HoldingFragment host;

    public PanelWidthUpdater(HoldingFragment host)
    {
        this.host = host;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animator)
    {
        int animatedValue = (int)animator.getAnimatedValue();
        ViewGroup.LayoutParams params = host.binding.panel.getLayoutParams();
        params.width = animatedValue;
        host.binding.panel.requestLayout();
    }
}
