/*
 * Fills with one ARGB colour, and treats the colour as the fill's whole value for visibility,
 * equality and hashing.
 */
package app.drawing.shape;

import android.graphics.Paint;

public final class SolidFill extends Fill {
    public final int color;

    public SolidFill(int color) {
        this.color = color;
    }

    @Override
    public final boolean hasVisibleAlpha() {
        int argb = this.color;
        // A fill is visible when its alpha byte is nonzero; 0x00FFFFFF reads as invisible even
        // though its colour bits are set.
        return (argb >> 24 & 255) > 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            if (SolidFill.class == otherClass) {
                return this.color != ((SolidFill)other).color ? false : true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The colour itself is the hash, which is consistent with equals comparing only the
        // colour.
        return this.color;
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    /**
     * The bounds are ignored, because a solid colour does not depend on the area.
     */
    @Override
    public final void applyToPaint(Paint paint, int left, int top, int right, int bottom) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
    }
}
