package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCPriceChgView extends LinearLayout {

    public UCPriceChgView(Context context) {
        super(context);
    }

    public UCPriceChgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
