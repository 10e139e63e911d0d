package chart.drawing;

import android.graphics.Paint;

/**
 * The style of an axis line (axis line, major and minor ticks, grid lines): colour (ARGB),
 * thickness in pixels, and whether it is shown. Equal styles share one cached pen.
 */
public final class QuoteInfo {
    public final int color;
    public final float thickness;
    public final boolean visible;

    public QuoteInfo(int color, float thickness, boolean visible) {
        this.color = color;
        this.thickness = thickness;
        this.visible = visible;
    }

    public QuoteInfo(int color, float thickness) {
        this(color, thickness, true);
    }

    /** Shown, with a thickness and a non-zero alpha. */
    public boolean isVisible() {
        return visible && thickness > 0.0F && (color >>> 24) > 0;
    }

    /** Sets paint up as the pen of this style. */
    public void applyToPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(false);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QuoteInfo)) {
            return false;
        }
        QuoteInfo o = (QuoteInfo) other;
        return color == o.color && visible == o.visible && Float.compare(thickness, o.thickness) == 0;
    }

    @Override
    public int hashCode() {
        return (color * 31 + Float.floatToIntBits(thickness)) * 31 + (visible ? 1 : 0);
    }
}
