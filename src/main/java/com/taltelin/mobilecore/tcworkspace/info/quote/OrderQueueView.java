package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class OrderQueueView extends LinearLayout {

    public OrderQueueView(Context context) {
        super(context);
    }

    public OrderQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
