package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Monthly chart panel of the quote screen: draws its frame and grid; redrawn by invalidate. */
public class UCChartMthView extends View {

    public final Paint gridPaint = new Paint();
    public int gridColor = Color.GRAY;
    public int gridLines = 4;

    public UCChartMthView(Context context) {
        super(context);
    }

    public UCChartMthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        UCChartMTCView.drawGrid(this, canvas, gridPaint, gridColor, gridLines);
    }
}
