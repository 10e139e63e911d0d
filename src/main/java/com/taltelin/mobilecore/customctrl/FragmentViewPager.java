package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.pager.PageChangeCallback;
import app.ui.pager.ViewPagerHolder;
import app.ui6.FragmentPageListener;

/**
 * Pager of fragment pages (tabs). Paging by swipe can be turned off; currentPage follows the
 * scrolling and selectedPage the selection (kept by a FragmentPageListener).
 */
public class FragmentViewPager extends ViewPagerHolder {

    public int currentPage = 0;
    public int selectedPage = 0;

    public FragmentViewPager(Context context) {
        this(context, null);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener((PageChangeCallback) new FragmentPageListener(this));
    }

    public final void selectPage(int position, boolean smoothScroll) {
        selectedPage = position;
        setCurrentItem(position, smoothScroll);
    }

    /** selectPage under the name some screens use. */
    public final void scrollToPage(int position, boolean smoothScroll) {
        selectPage(position, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
