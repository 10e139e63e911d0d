package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCChartMTCView extends LinearLayout {

    public UCChartMTCView(Context context) {
        super(context);
    }

    public UCChartMTCView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
