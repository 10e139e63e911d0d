package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCStatusView extends LinearLayout {

    public UCStatusView(Context context) {
        super(context);
    }

    public UCStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
