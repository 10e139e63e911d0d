package com.taltelin.mobilecore.mxworkspace.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class MxChartSettingView extends LinearLayout {

    public MxChartSettingView(Context context) {
        super(context);
    }

    public MxChartSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
