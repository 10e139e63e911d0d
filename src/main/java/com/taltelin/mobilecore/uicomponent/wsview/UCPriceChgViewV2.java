package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCPriceChgViewV2 extends LinearLayout {

    public UCPriceChgViewV2(Context context) {
        super(context);
    }

    public UCPriceChgViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
