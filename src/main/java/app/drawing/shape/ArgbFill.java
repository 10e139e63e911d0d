/*
 * A colour fill that adds a fixed ARGB colour to the enabled flag and opacity of AlphaFill, and
 * treats both as part of its value in equality and hashing.
 */
package app.drawing.shape;

import android.graphics.Color;

public final class ArgbFill extends AlphaFill {
    public final int color;
    /**
     * Color.BLACK is 0xFF000000, which is alpha 255 with zero colour channels.
     */
    public static final ArgbFill BLACK = new ArgbFill(Color.BLACK, false, 1.0F);

    public ArgbFill(int color, boolean enabled, float opacity) {
        super(enabled, opacity);
        this.color = color;
    }

    @Override
    public final boolean hasVisibleAlpha() {
        int argb = this.color;
        // The shift keeps the sign bit, so the mask is needed: 0x80FF0000 gives 128 and 0x00FF0000
        // gives 0, which counts as invisible even if the parent says visible.
        return super.hasVisibleAlpha() && (argb >> 24 & 255) > 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            // Exact class match, so a subclass instance is never equal to this one.
            if (ArgbFill.class == otherClass) {
                if (!super.equals(other)) {
                    return false;
                }

                return this.color != ((ArgbFill)other).color ? false : true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the parent hash with the colour, matching the fields compared in equals.
        return super.hashCode() * 31 + this.color;
    }

    @Override
    public final int getColor() {
        return this.color;
    }
}
