/*
 * A TextView subclass with only the two standard constructors, so it can be built in code or
 * inflated from XML.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Text view of the app's layouts. */
public class CustTextView extends TextView {

    public CustTextView(Context context) {
        super(context);
    }

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
