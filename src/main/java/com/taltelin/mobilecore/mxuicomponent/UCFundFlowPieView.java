package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import java.util.ArrayList;

import app.res.ColorIds;
import app.res.StringIds;

import app.ui.binding.BaseAdView;

/**
 * Doughnut chart of fund flow. updateSlices turns buyValues and sellValues into slicePercents and
 * sliceColors. onDraw then draws those slices clockwise from 12 o'clock, with the net value in the
 * hole.
 */
public class UCFundFlowPieView extends BaseAdView
{
    public final boolean showLabels = true;
    public final int labelSize = 18;
    
    public double netValue = 0.0; 

    // slices to draw: percentage of the total and color of each slice
    public final ArrayList<Double> slicePercents = new ArrayList<>();
    public final ArrayList<Integer> sliceColors = new ArrayList<>();

    public final ArrayList<Double> buyValues = new ArrayList<>();
    public final ArrayList<Double> sellValues = new ArrayList<>();
    public final ArrayList<Integer> buyColors = new ArrayList<>();
    public final ArrayList<Integer> sellColors = new ArrayList<>();


    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    public UCFundFlowPieView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Set for the length of onDraw so that a nested onDraw call returns at once. It is a plain
     * field, set and cleared only in onDraw.
     */
    public boolean drawing = false;

    //------------------------------------------------------------------------
    // Draw View
    //------------------------------------------------------------------------

    @Override
    public final void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);

        // do not draw re-entrantly
        if (drawing) return;
        
        drawing = true;
        final int width = getWidth();
        final int height = getHeight();

        float centerX = width / 2.0f;
        float centerY = height / 2.0f;

        // draw background concentrics
        float outerRadius = ((float) Math.min(width, height) - UiUtil.dp(60)); // leave 30dp on each side
        float spacing = 12;
        for (int i = 0; i < 3; i++)
        {
            final Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(UiUtil.dp(1));
            paint.setColor(UiUtil.color(ColorIds.BDCOLOR_SEP_FFPIE));
            canvas.drawCircle(centerX, centerY, (outerRadius + (UiUtil.dp((int) (spacing * (i + 1))))) / 2.0f, paint);
        }

        // draw chart
        float chartRadius = (float) Math.min(width, height) / 2.0f - UiUtil.dp(30); // 30dp margin to area boundary
        // The slices and the label lines must use the same radius, so drawLabels recomputes it
        // with the same 30dp margin.
        final RectF oval = new RectF(centerX - chartRadius, centerY - chartRadius, centerX + chartRadius, centerY + chartRadius);
        
        // Use a Paint object to fill the arc with a color
        final Paint paintb = new Paint();
        paintb.setStyle(Paint.Style.FILL);
        paintb.setAntiAlias(true);

        // lock the slices while drawing them
        synchronized (slicePercents)
        {
            // Canvas angles are in degrees, clockwise from 3 o'clock, so -90 starts the first
            // slice at 12 o'clock.
            float startAngle = -90;
            
            for (int ix = 0; ix < slicePercents.size(); ix++)
            {
                // Only slicePercents is locked here. updateSlices fills both lists inside this
                // lock, one entry in each per slice, so their sizes match while it is held.
                final float percent = slicePercents.get(ix).floatValue(); // 0..100
                
                // 100% is a full circle
                float sweepAngle = (percent / 100.0f) * 180.0f * 2.0f;
                paintb.setColor(sliceColors.get(ix));
                
                canvas.drawArc(oval, startAngle, sweepAngle, true, paintb);
                startAngle += sweepAngle;
            }
        }

        // Draw inner circle for "doughnut" effect
        // Calculate the inner circle radius (smaller radius for "doughnut" effect)
        float innerRadius = (float) Math.min(width, height) / 2.0f - UiUtil.dp(37);
        // Set the color of the inner circle to match the background
        final Paint innerCirclePaint = new Paint();
        innerCirclePaint.setStyle(Paint.Style.FILL);
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setColor(UiUtil.color(ColorIds.BGCOLOR_APPLICATION));
        // Draw the inner circle to create the "hole" effect
        canvas.drawCircle(centerX, centerY, innerRadius, innerCirclePaint);

        // Draw the text label in the center of the "doughnut"
        String centerText = UiUtil.string(StringIds.LBL_FF); // fund flow
        // A netValue of exactly 0 keeps the plain fund-flow caption.
        if (netValue > 0) centerText = UiUtil.string(StringIds.LBL_NET_FUNDIN);
        if (netValue < 0) centerText = UiUtil.string(StringIds.LBL_NET_FUNDOUT);

        String centerText2 = ValueFormatter.format(FormatType.FormatAFEFF, netValue);

        // Center label font size
        int fontSize = UiUtil.dp(labelSize + 6);  // primary text is 6 larger than labelSize
        final Paint centerTextPaint = new Paint();
        centerTextPaint.setColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_CAP));
        centerTextPaint.setTextSize(fontSize);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        // The y value is the text baseline, so this line sits just above the centre.
        canvas.drawText(centerText, centerX, centerY, centerTextPaint);

        fontSize = UiUtil.dp(labelSize);
        final Paint centerTextPaint2 = new Paint();
        centerTextPaint2.setColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
        centerTextPaint2.setTextSize(fontSize);
        centerTextPaint2.setTextAlign(Paint.Align.CENTER);
        // draw the second text a bit lower that the first (by labelsize + 10dp)
        canvas.drawText(centerText2, centerX, centerY +(float)fontSize+UiUtil.dp(10), centerTextPaint2);

        if (showLabels)
        {
            drawLabels(canvas, width, height);
        }
        drawing = false;

    }

    /**
     * Draws a leader line for each slice: from the middle of its arc at the chart edge, 15dp
     * outward along the radius, then horizontally towards the view edge. It walks the same angles
     * as onDraw (start -90, same sweep), so each line meets its own slice.
     */
    public final void drawLabels(final Canvas canvas, final int width, final int height)
    {
        final float center = (float) width / 2.0f;
        final float centerY = (float) height / 2.0f;
        final float radius = (float) Math.min(width, height) / 2.0f - UiUtil.dp(30); // 30dp margin to area boundary

        // ---- draw label lines and labels
        float lineLen = UiUtil.dp(15); // line length from chart edge to the bend point
        final float labelLineRadius = radius + lineLen; // radius of the bend point
        // Half the gap between the chart and the left view edge. Width 300 with radius 120 gives
        // (150 - 120) / 2 = 15. It uses width, not min(width, height).
        final float labelInset = (center - radius) / 2.0f; // distance of the label line's end from the view edge
        float startAngle = -90;
            
        synchronized (slicePercents)
        {
            for (int ix = 0; ix < slicePercents.size(); ix++)
            {
                // for separation line & label
                final float percent = slicePercents.get(ix).floatValue(); // 0..100
                float sweepAngle = (percent / 100.0f) * 180.0f * 2.0f; // 100% is a full circle

                float angleDegrees = startAngle + sweepAngle / 2.0f;
                float xTextStart = (float) (center + radius * Math.cos(Math.toRadians(angleDegrees)));
                float yTextStart = (float) (centerY + radius * Math.sin(Math.toRadians(angleDegrees)));
                float xText1 = (float) (center + labelLineRadius * Math.cos(Math.toRadians(angleDegrees)));
                float yText1 = (float) (centerY + labelLineRadius * Math.sin(Math.toRadians(angleDegrees)));

                // True for slices in the left half: the line then runs to the left edge and the
                // text is right-aligned. An exactly vertical line counts as the right side.
                final boolean pointToRight = xTextStart > xText1;
                float xHorizontal = pointToRight ? labelInset : width - labelInset;

                final Path path = new Path();
                path.moveTo(xTextStart, yTextStart); // start from chart edge
                path.lineTo(xText1, yText1); // line 1
                path.lineTo(xHorizontal, yText1); // horizontal line

                final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                // A slice without a color gets an invisible
                // line.
                paint.setColor(ix < sliceColors.size() ? sliceColors.get(ix) : Color.TRANSPARENT); 
                paint.setStrokeWidth(2);
                canvas.drawPath(path, paint);

                // draw text
                String percentStr = String.format("%.2f%%", percent);
                int textSize = UiUtil.dp(labelSize);
                final Paint textPaint = new Paint();
                textPaint.setColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
                textPaint.setTextSize(textSize);

                // Raw pixels, not dp.
                float edgeMargin = 5;
                float adjX = pointToRight ? -edgeMargin : edgeMargin;
                // Integer division. It lowers the baseline by half the text size so the text sits
                // roughly centred on the horizontal line.
                float yPos = yText1 + textSize / 2;

                textPaint.setTextAlign(pointToRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(percentStr, xHorizontal + adjX, yPos, textPaint);

                startAngle += sweepAngle;
            }
        }
    }

    //------------------------------------------------------------------------
    // Compute slices data
    //------------------------------------------------------------------------

    public static double percent(final double v, final double total)
    {
        if (Double.isNaN(v) || Double.isNaN(total) || total < 0 || v > total) return Double.NaN;
        final double supAdj = 0.1;
        double res = (v / total) * 100;
        if (res > supAdj) return res;
        return Double.NaN; // ignore slices of 0.1% or less
    }

    // slices: sell values first, then buy values from last to first;
    // a full gray circle when nothing is left to draw
    public final void updateSlices()
    {
        double buyTotal = 0.0, sellTotal = 0.0;
        synchronized (buyValues)
        {
            for (double bv : buyValues) buyTotal += bv;
        }
        synchronized (sellValues)
        {
            for (double sv : sellValues) sellTotal += sv;
        }
        double totalValue = buyTotal + sellTotal;
        // Positive when buys exceed sells. Only the centre caption and value use it.
        netValue = buyTotal - sellTotal;

        // recompute 
        synchronized (slicePercents)
        {
            synchronized (sliceColors)
            {
                if (slicePercents.size() > 0) slicePercents.clear();
                if (sliceColors.size() > 0) sliceColors.clear();
                double percentv;

                synchronized (sellValues)
                {
                    int sellcount = sellValues.size();
                    for (int ix = 0; ix < sellcount; ix++)
                    {
                        int clr;
                        // Sell values beyond the end of sellColors are drawn red.
                        if (ix < sellColors.size()) clr = sellColors.get(ix);
                        else clr = Color.RED;

                        percentv = percent(sellValues.get(ix), totalValue);
                        if (!Double.isNaN(percentv))
                        {
                            slicePercents.add(Double.valueOf(percentv));
                            sliceColors.add(clr);
                        }
                    }
                }

                synchronized (buyValues)
                {
                    int buycount = buyValues.size();
                    int shift = buyColors.size() - buycount;  // colors are aligned to the last buy values
                    // With fewer colors than values, shift is 0, and values past the last color
                    // are drawn green.
                    if (shift < 0) shift = 0; 
                    // Walked from last to first, so the buy slices follow the sell slices in
                    // reverse order.
                    for (int ix = buycount-1; ix >= 0; ix--)
                    {
                        int clr;
                        if (ix+shift >= 0 && ix+shift < buyColors.size()) clr = buyColors.get(ix+shift);
                        else clr = Color.GREEN;
  
                        percentv = percent(buyValues.get(ix), totalValue);
                        if (!Double.isNaN(percentv))
                        {
                            slicePercents.add(Double.valueOf(percentv));
                            sliceColors.add(clr);
                        }
                    }
                }

                // With no values, or none above 0.1%, a single light gray full circle is drawn, so
                // the chart is never blank.
                if (slicePercents.size() == 0)
                { // no items so far?
                    slicePercents.add(100.0); // full circle
                    sliceColors.add(Color.LTGRAY);
                }
            }
        }   // synchronized slicePercents

        refreshContent(); // redraw chart

    }

    //------------------------------------------------------------------------
    // Updating member variables
    //------------------------------------------------------------------------

    @Override
    public final void refreshContent()
    {
        // Clears the skip-drawing flag so that onDraw runs at all; invalidate then schedules it.
        setWillNotDraw(false);
        invalidate();
    }

    //------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------

    @MainThread
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @MainThread
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }
    
} // END CLASS
