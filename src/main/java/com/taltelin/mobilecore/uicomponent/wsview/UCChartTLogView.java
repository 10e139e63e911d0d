package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCChartTLogView extends LinearLayout {

    public UCChartTLogView(Context context) {
        super(context);
    }

    public UCChartTLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
