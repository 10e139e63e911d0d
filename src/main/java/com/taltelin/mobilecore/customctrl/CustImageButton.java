/*
 * Plain ImageButton subclass whose two constructors pass the context, and the inflated layout
 * attributes, straight to the platform button.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Image button of the app's layouts. */
public class CustImageButton extends ImageButton {

    public CustImageButton(Context context) {
        super(context);
    }

    public CustImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
