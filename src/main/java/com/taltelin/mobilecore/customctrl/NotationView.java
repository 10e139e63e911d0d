/*
 * Draws the mark chosen by notationType: nothing, a fill over the whole view, a two-stroke check
 * mark, or a filled circle, in notationColor. The view measures itself as the notationSize square
 * in dp plus its padding, and each setter requests a redraw.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small round mark (the tick or dot beside a chosen row in a settings list), drawn centred in
 * the view with the given diameter in dp and colour.
 */
public class NotationView extends View {

    public int notationSize = 8;
    public int notationColor = Color.BLUE;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The kind of mark drawn (a filled circle unless set). */
    public app.ui6.NotationType notationType = app.ui6.NotationType.FILLED_CIRCLE;

    public NotationView(Context context) {
        super(context);
    }

    public NotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setNotationSize(int sizeDp) {
        notationSize = sizeDp;
        // A new size changes the measured size, so a layout pass is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    public final void setNotationType(app.ui6.NotationType type) {
        // A null type becomes NONE, which draws nothing.
        notationType = type == null ? app.ui6.NotationType.NONE : type;
        invalidate();
    }

    public final void setNotationColor(int color) {
        notationColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 8dp at density 2 asks for 16px plus padding; resolveSize lets the parent's
        // constraints cut that down.
        int px = (int) (notationSize * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(px + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(px + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = notationSize * getResources().getDisplayMetrics().density / 2f;
        // The radius is capped at half the smaller side, so the mark fits in a view squeezed below
        // its requested size; padding is not subtracted here.
        r = Math.min(r, Math.min(getWidth(), getHeight()) / 2f);
        paint.setColor(notationColor);
        switch (notationType) {
            case NONE:
                break;
            case HIGHLIGHT:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
                break;
            // The check runs down from the left middle to a low point left of centre, then up to
            // the upper right. Its stroke is a third of the radius, but at least 1px.
            case CHECK_MARK: {
                float cx = getWidth() / 2f, cy = getHeight() / 2f;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(Math.max(1f, r / 3f));
                canvas.drawLine(cx - r, cy, cx - r / 3f, cy + r * 2f / 3f, paint);
                canvas.drawLine(cx - r / 3f, cy + r * 2f / 3f, cx + r, cy - r * 2f / 3f, paint);
                break;
            }
            // Covers FILLED_CIRCLE, the default type, and any type without its own case.
            default:
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
                break;
        }
    }
}
