package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view locked against touch: its owner scrolls it by code (the info bar steps through its
 * rows), and a touch goes on to the view behind it.
 */
public class CustLockScrollView extends ScrollView {

    public CustLockScrollView(Context context) {
        super(context);
    }

    public CustLockScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return false;
    }
}
