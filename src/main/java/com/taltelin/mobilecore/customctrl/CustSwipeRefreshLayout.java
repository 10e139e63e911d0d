package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh container of the app's tables; its touch interception can be driven from code. */
public class CustSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
