/*
 * Copies each animated integer into the height of the fragment's sectionLayoutL and requests a new
 * layout.
 */
package app.order.instr;

import android.animation.ValueAnimator;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final OrderDetailsFragment panel;

    public HeightUpdateListener(OrderDetailsFragment panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // Frames that arrive after the layout is gone are dropped instead of throwing.
        if (panel.views.sectionLayoutL == null)
            return;

        final int value = (Integer)animation.getAnimatedValue();

        panel.views.sectionLayoutL.getLayoutParams().height = value;
        panel.views.sectionLayoutL.requestLayout();
    }
}
