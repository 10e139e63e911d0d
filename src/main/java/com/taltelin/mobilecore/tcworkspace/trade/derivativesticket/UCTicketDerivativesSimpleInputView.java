package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** TODO */
public class UCTicketDerivativesSimpleInputView extends LinearLayout {

    public UCTicketDerivativesSimpleInputView(Context context) {
        super(context);
    }

    public UCTicketDerivativesSimpleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
