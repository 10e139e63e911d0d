package app.drawing.shape;

import android.graphics.Paint;

/**
 * A pen (the stroke of lines and outlines): its thickness in pixels and whether it is
 * anti-aliased. Subclasses give its colour. A pen of thickness 0 draws nothing.
 */
public abstract class AlphaFill {
    public final boolean antiAliasing;
    public final float thickness;

    protected AlphaFill(boolean antiAliasing, float thickness) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
    }

    /** True when the pen draws anything: a positive thickness. */
    public boolean hasVisibleAlpha() {
        return thickness > 0.0F;
    }

    public abstract int getColor();

    /** Sets paint up as this pen: stroke style, colour, width and anti-aliasing. */
    public void applyToPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(antiAliasing);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        AlphaFill o = (AlphaFill) other;
        return antiAliasing == o.antiAliasing && Float.compare(thickness, o.thickness) == 0;
    }

    @Override
    public int hashCode() {
        return (antiAliasing ? 1 : 0) * 31 + Float.floatToIntBits(thickness);
    }
}
