package autoscroll;

import android.view.View;
import android.widget.ListView;

/**
 * Scrolls a list by itself while a drag rests near its top or bottom edge. The frame task reads
 * and updates the flags here and the ramp in scroller, and scrolls listView.
 */
public class AutoScroller {
    public final ListView listView;
    /** The view that receives the touches (cancelled once scrolling starts). */
    public final View targetView;
    public final ScrollerState scroller = new ScrollerState();
    public boolean animating = false;
    public boolean needsReset = false;
    public boolean needsCancel = false;

    public AutoScroller(ListView listView) {
        this.listView = listView;
        this.targetView = listView;
    }

    /** True while the list can still move in the direction of the scroll. */
    public final boolean shouldAnimate() {
        float v = this.scroller.targetVelocity;
        if (v == 0f || this.listView == null) {
            return false;
        }
        return this.listView.canScrollList(v > 0 ? 1 : -1);
    }
}
