package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Scroll view whose scrolling can be locked. */
public class CustLockScrollView extends ScrollView {

    public CustLockScrollView(Context context) {
        super(context);
    }

    public CustLockScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
