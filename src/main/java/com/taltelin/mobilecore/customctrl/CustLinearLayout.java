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

    /** Background colour per state: 0 normal, 1 pressed (0 = keep the normal one). */
    public final int[] stateColors = new int[2];
    /** The pressed colour shows while touched; off, the layout keeps its normal colour. */
    public boolean highlightOnTouch = true;

    /** Sets the background colour of a state (0 normal, 1 pressed) and shows the current one. */
    public final void setStateColor(int state, int color) {
        if (state < 0 || state >= stateColors.length) {
            return;
        }
        stateColors[state] = color;
        applyStateColor();
    }

    private void applyStateColor() {
        int color = isPressed() && highlightOnTouch && stateColors[1] != 0 ? stateColors[1] : stateColors[0];
        setBackgroundColor(color);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (stateColors != null && (stateColors[0] != 0 || stateColors[1] != 0)) {
            applyStateColor();
        }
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
