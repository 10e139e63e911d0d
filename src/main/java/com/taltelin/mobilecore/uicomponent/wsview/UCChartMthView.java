package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCChartMthView extends LinearLayout {

    public UCChartMthView(Context context) {
        super(context);
    }

    public UCChartMthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
