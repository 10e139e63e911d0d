package app.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The workspace panel that shows the two infobars of the current layout: the primary (left) and
 * secondary (right) infobar index, unset as Integer.MIN_VALUE; refreshLayout lays it out again.
 */
public class LayoutPanel extends FrameLayout {
    public int primaryIndex = Integer.MIN_VALUE;
    public int secondaryIndex = Integer.MIN_VALUE;

    public LayoutPanel(Context context) {
        super(context);
    }

    public LayoutPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }
}
