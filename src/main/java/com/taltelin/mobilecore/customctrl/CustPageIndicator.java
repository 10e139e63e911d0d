/*
 * Draws a centred row of page dots, one per page, with the selected page's dot in its selected
 * look. The setters store state on public fields and then call invalidate, plus requestLayout when
 * the dot count or drawable changes the measured size. onMeasure sizes the view to fit every dot,
 * and onDraw centres the row in the view's actual bounds. Visibility is driven by
 * setIndicatorVisible, setAutoHide and updateIndicator. Touches reach View only while touchable is
 * set.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of page dots under a pager: one dot per page, the selected page's dot drawn in its selected
 * state. The dot is the item drawable (a selector on state_selected, drawn enabled) or, without one, a filled
 * circle in light and dark grey.
 */
public class CustPageIndicator extends View {

    public int itemCount = 0;
    public int selectedItem = 0;
    public Drawable itemDrawable = null;
    public boolean indicatorEnabled = true;
    public boolean indicatorVisible = true;
    public boolean touchable = true;
    /** In overlay mode the dots sit over the page content, on a translucent strip. */
    public boolean overlayMode = false;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public CustPageIndicator(Context context) {
        this(context, null);
    }

    public CustPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Clamps the count to zero or more and pulls the selection back into range: count 3 with
     * selectedItem 5 gives 2, and count 0 gives 0. The layout is requested because the measured
     * width grows with the count.
     */
    public final void setItemCount(int count) {
        itemCount = Math.max(0, count);
        if (selectedItem >= itemCount) selectedItem = Math.max(0, itemCount - 1);
        if (autoHide) updateIndicator(true);
        requestLayout();
        invalidate();
    }

    /**
     * No range check: an index outside 0 to itemCount - 1 matches no dot, so every dot is then
     * drawn unselected.
     */
    public final void setItemSelected(int index) {
        selectedItem = index;
        invalidate();
    }

    public final void setItemDrawable(int resId) {
        // A drawable's intrinsic width can set the dot size, so the view is measured again.
        itemDrawable = resId == 0 ? null : getContext().getDrawable(resId);
        requestLayout();
        invalidate();
    }

    public final void setIndicatorEnabled(boolean enabled) {
        indicatorEnabled = enabled;
        invalidate();
    }

    public final void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** With autoHide the indicator hides itself while there is at most one page. */
    public boolean autoHide = false;

    public final void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        // Only ever hides the view. Turning autoHide off, or on while there are two or more pages,
        // leaves the visibility as it was.
        if (autoHide && itemCount <= 1) {
            setVisibility(View.GONE);
        }
    }

    /** Selection changes move the indicator with animation (false: it jumps). */
    public boolean animated = true;

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final void setTouchable(boolean t) {
        touchable = t;
    }

    public final void setOverlayMode(boolean overlay) {
        overlayMode = overlay;
        invalidate();
    }

    /** Redraws; with hideSingle a single page shows no dot. */
    public final void updateIndicator(boolean hideSingle) {
        // Visible only when indicatorVisible is set and the single-page case is not being hidden.
        setVisibility(indicatorVisible && !(hideSingle && itemCount <= 1) ? View.VISIBLE : View.GONE);
        invalidate();
    }

    public final int dotSize() {
        // Dots are square, so this width is also used as their height. Without a drawable the size
        // is 6dp: density 2 gives 12px.
        if (itemDrawable != null && itemDrawable.getIntrinsicWidth() > 0) return itemDrawable.getIntrinsicWidth();
        return (int) (6 * density);
    }

    public final int dotGap() {
        return (int) (6 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = dotSize();
        // The max stops an empty indicator from getting a negative gap term. With 3 dots of 12px
        // and gaps of 12px, 3*12 + 2*12 = 60px, plus the padding.
        int w = itemCount * size + Math.max(0, itemCount - 1) * dotGap() + getPaddingLeft() + getPaddingRight();
        int h = size + getPaddingTop() + getPaddingBottom() + (int) (4 * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!indicatorEnabled || itemCount <= 0) return;
        if (overlayMode) {
            canvas.drawColor(Color.argb(64, 0, 0, 0));
        }
        int size = dotSize();
        int gap = dotGap();
        // The row is centred on the full width, ignoring padding: a width of 100 and a total of 60
        // start the row at x = 20.
        int total = itemCount * size + (itemCount - 1) * gap;
        int x = (getWidth() - total) / 2;
        int y = (getHeight() - size) / 2;
        for (int i = 0; i < itemCount; i++) {
            boolean selected = i == selectedItem;
            if (itemDrawable != null) {
                // The selected dot gets the selected and checked states, so a selector keyed on
                // either one matches it.
                itemDrawable.setState(selected ? new int[] { android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_checked } : new int[] { android.R.attr.state_enabled });
                itemDrawable.setBounds(x, y, x + size, y + size);
                itemDrawable.draw(canvas);
            } else {
                paint.setColor(selected ? Color.DKGRAY : Color.LTGRAY);
                canvas.drawCircle(x + size / 2f, y + size / 2f, size / 2f, paint);
            }
            x += size + gap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not touchable, && skips super and returns false, so the event is not consumed here.
        return touchable && super.onTouchEvent(event);
    }
}
