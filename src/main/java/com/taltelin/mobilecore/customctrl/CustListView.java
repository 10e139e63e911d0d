package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView of the app's layouts. touchCount is the number of fingers on the last touched list,
 * so row press handlers can ignore multi-touch.
 */
public class CustListView extends ListView {

    public static int touchCount = 0;

    public CustListView(Context context) {
        super(context);
    }

    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchCount = 0;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            touchCount = ev.getPointerCount() - 1;
        } else {
            touchCount = ev.getPointerCount();
        }
        return super.dispatchTouchEvent(ev);
    }
}
