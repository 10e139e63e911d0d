package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws a top and a bottom border line in the given colours (0 = none).
 */
public class CustLinearLayout extends LinearLayout {

    public int topBorderColor = 0;
    public int bottomBorderColor = 0;
    public final Paint borderPaint = new Paint();

    public CustLinearLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public CustLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** The same as setBorderColors(top, bottom), under the names the tickets use. */
    public final void setBorder(int top, int bottom) {
        setBorderColors(top, bottom);
    }

    public final void setBorderColor(int top, int bottom) {
        setBorderColors(top, bottom);
    }

    public final void setBorderColors(int top, int bottom) {
        topBorderColor = top;
        bottomBorderColor = bottom;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float w = Math.max(1f, getResources().getDisplayMetrics().density);
        borderPaint.setStrokeWidth(w);
        if (topBorderColor != 0) {
            borderPaint.setColor(topBorderColor);
            canvas.drawLine(0, w / 2, getWidth(), w / 2, borderPaint);
        }
        if (bottomBorderColor != 0) {
            borderPaint.setColor(bottomBorderColor);
            canvas.drawLine(0, getHeight() - w / 2, getWidth(), getHeight() - w / 2, borderPaint);
        }
    }
}
