package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

import app.ui6.HighlightTask;
import app.ui6.ScrollListener;

/**
 * Horizontal scroll view that reports its scrolling to a listener (rows of a table scroll their
 * cells together). userScrolling is true while the scroll comes from the user's finger or fling;
 * onScrollStopped follows once the position has settled.
 */
public class CustHorizontalScrollView extends HorizontalScrollView {

    public static final long STOP_CHECK_DELAY = 100L;

    public ScrollListener scrollListener = null;
    /** The view reported to the listener (this one unless set). */
    public CustHorizontalScrollView linkedView = this;
    public boolean userScrolling = false;
    public boolean autoScroll = true;
    public int lastScrollX = 0;
    /** Where scrollToX was asked to go before the first layout, which goes there (-1: nowhere). */
    public int pendingX = -1;
    /** Where the finger went down (a row's tap that never moved past the touch slop opens the row). */
    public float downX = 0f;
    public float downY = 0f;
    public final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() != lastScrollX) {
                lastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
                return;
            }
            userScrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollStopped(linkedView);
            }
        }
    };

    public CustHorizontalScrollView(Context context) {
        super(context);
    }

    public CustHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            userScrolling = true;
            removeCallbacks(stopCheck);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollX = getScrollX();
            postDelayed(stopCheck, STOP_CHECK_DELAY);
        }
        boolean handled = super.onTouchEvent(ev);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (action == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
            // A tap, not a drag: the list this scroller's row lies in opens the row, as a tap on its fixed cells does.
            View row = this;
            while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                if (pos != AdapterView.INVALID_POSITION) list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
            }
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(linkedView, l);
        }
    }

    /** Scrolls to x without reporting it as the user's scroll (before the first layout, once laid out). */
    public final void scrollToX(int x) {
        boolean was = userScrolling;
        userScrolling = false;
        scrollTo(x, getScrollY());
        pendingX = isLaidOut() ? -1 : x;
        userScrolling = was;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingX >= 0) {
            scrollToX(pendingX);
            pendingX = -1;
        }
        if (changed && autoScroll) {
            post(new HighlightTask(this));
        }
    }
}
