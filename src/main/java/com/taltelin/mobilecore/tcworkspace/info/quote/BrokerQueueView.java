package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class BrokerQueueView extends LinearLayout {

    public BrokerQueueView(Context context) {
        super(context);
    }

    public BrokerQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
