/*
 * Draws a two-colour bar for the bound quote, split across the view's width in proportion to the
 * absolute values of afeff1 and afeff2; setting a quote asks for a redraw.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.quote.Quote2;

/** One-line fund flow bar: the inflow share of the flow in green, the outflow share in red. */
public class UCFundFlowBarView extends View {

    public Quote2 dataContext = null;
    public int inColor = Color.rgb(0x2e, 0xa0, 0x43);
    public int outColor = Color.rgb(0xd0, 0x30, 0x30);
    public final Paint paint = new Paint();

    public UCFundFlowBarView(Context context) {
        super(context);
    }

    public UCFundFlowBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataContext(Quote2 quote) {
        dataContext = quote;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataContext == null || getWidth() <= 0) return;
        // A NaN field counts as zero, and the sign is dropped, so negative flows still take up
        // width.
        double in = Double.isNaN(dataContext.afeff1) ? 0 : Math.abs(dataContext.afeff1);
        double out = Double.isNaN(dataContext.afeff2) ? 0 : Math.abs(dataContext.afeff2);
        // If both values are zero, nothing is drawn; dividing by the zero sum would give a NaN
        // split.
        if (in + out <= 0) return;
        // For example, a width of 300 with afeff1 = -20 and afeff2 = 40 gives in 20, out 40 and a
        // split at 300 * 20 / 60 = 100 px.
        float split = (float) (getWidth() * in / (in + out));
        paint.setColor(inColor);
        canvas.drawRect(0, 0, split, getHeight(), paint);
        paint.setColor(outColor);
        canvas.drawRect(split, 0, getWidth(), getHeight(), paint);
    }
}
