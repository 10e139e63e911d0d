package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;

import app.pager.PageChangeCallback;
import app.ui.pager.ViewPagerHolder;
import app.ui6.CellListener;
import app.ui6.PageChangeListener;
import app.ui6.PagerMode;
import app.ui6.SwipeState;

/**
 * Pager of workspace cells, one cell a page. In TwoPointCell mode a swipe takes two fingers, so
 * one finger works the screen in the cell. The cell listener hears which cell became current; an auto scroll can move to the
 * next cell after a delay.
 */
public class CustViewPager extends ViewPagerHolder {

    /** The swipe in progress, shared by all cell pagers. */
    public static SwipeState swipeState = SwipeState.None;

    public PagerMode mode = PagerMode.OnePoint;
    public int currentPage = 0;
    public int lastPos = 0;
    public CellListener cellListener = null;
    public CellListener pageListener = null;
    public long autoScrollDelay = -1L;
    public final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
        }
    };

    public CustViewPager(Context context) {
        this(context, null);
    }

    public CustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener((PageChangeCallback) new PageChangeListener(this, 0));
    }

    public final void setMode(PagerMode m) {
        mode = m;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return (mode != PagerMode.TwoPointCell || ev.getPointerCount() > 1) && super.onInterceptTouchEvent(ev);
    }

    /** Moves to a cell; jump skips the animation. */
    public final void v(int position, boolean jump) {
        lastPos = getCurrentItem();
        setCurrentItem(position, !jump);
    }

    public final int getLastPos() {
        return lastPos;
    }

    @Override
    public void dispatchSelected(int position) {
        // The cell selected before (currentPage already follows the scroll to the new one).
        int old = lastPos;
        lastPos = position;
        super.dispatchSelected(position);
        if (cellListener != null && cellListener != pageListener && position != old) {
            cellListener.onPageChanged(old, position);
        }
    }

    /** Moves to the next cell after the delay; a negative delay cancels the pending move. */
    public final void scheduleAutoScroll(long delay) {
        removeCallbacks(autoScrollTask);
        autoScrollDelay = delay;
        if (delay >= 0) {
            postDelayed(autoScrollTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
