/*
 * When run, animates the order-details section height from startHeight to endHeight over 100 ms.
 * HeightUpdateListener resizes the section on each frame, and AnimationEndListener receives option
 * at the end.
 */
package app.order.instr;

import android.animation.ValueAnimator;

import app.ui3.AnimationEndListener;

public final class HeightAnimator implements Runnable
{
    public final OrderDetailsFragment panel;
    public final int option;
    public final int startHeight;
    public final int endHeight;

    public HeightAnimator(OrderDetailsFragment panel, int startHeight, int endHeight, int option)
    {
        this.panel = panel;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.option = option;
    }

    @Override
    public final void run()
    {
        // ValueAnimator needs a thread with a Looper, normally the UI thread, so this must be run
        // there.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new HeightUpdateListener(panel));
        animator.addListener(new AnimationEndListener(panel, option, 1));
        animator.setDuration(100L);
        animator.start();
    }
}
