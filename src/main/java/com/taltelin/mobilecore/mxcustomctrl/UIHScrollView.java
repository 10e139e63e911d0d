/*
 * Passes each scroll of this horizontal scroller, after the base class has handled it, to an
 * optional RowAdapterListener.
 */
package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.ui.base.RowAdapterListener;

/** Horizontal scroller that tells its listener by how much it scrolled. */
public class UIHScrollView extends HorizontalScrollView {

    public RowAdapterListener listener;

    public UIHScrollView(Context context) {
        super(context);
    }

    public UIHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener gets the change rather than the position: a scroll from x 120 to x 150
        // reports 30 and 0.
        if (this.listener != null)
            this.listener.onScrollChanged(x - oldX, y - oldY);
    }
}
