/*
 * A ScrollView subclass with only the two standard constructors, so it can be built in code or
 * inflated from XML.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Vertical scroll view of the app's layouts. */
public class VScrollView extends ScrollView {

    public VScrollView(Context context) {
        super(context);
    }

    public VScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
