/*
 * Holds parallel arrays of colours and stop positions on top of the AlphaFill settings. It counts
 * as visible when any colour has nonzero alpha, and it compares arrays by content.
 */
package app.drawing.shape;

import java.util.Arrays;

/** A pen whose colour runs through a gradient: colours at stops (0 to 1) along the line. */
public final class GradientFill extends AlphaFill {
    public final int[] colors;
    public final float[] stops;

    public GradientFill(int[] colors, float[] stops, boolean antiAliasing, float thickness) {
        super(antiAliasing, thickness);
        this.colors = colors;
        this.stops = stops;
    }

    @Override
    public final boolean hasVisibleAlpha() {
        if (super.hasVisibleAlpha()) {
            for (int c : colors) {
                // The unsigned shift leaves just the alpha byte, 0 to 255, so one partly opaque
                // colour such as 0x01000000 is enough to make the whole gradient visible.
                if ((c >>> 24) > 0) {
                    return true;
                }
            }
        }
        // Reached when the parent reports invisible or every colour is fully transparent, and also
        // when colors is empty.
        return false;
    }

    @Override
    public final int getColor() {
        // The first colour stands for the whole gradient.
        return colors.length > 0 ? colors[0] : 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            if (GradientFill.class == otherClass) {
                if (super.equals(other)) {
                    GradientFill o = (GradientFill) other;
                    // Content comparison, so separate arrays holding the same values count as
                    // equal.
                    return Arrays.equals(colors, o.colors) && Arrays.equals(stops, o.stops);
                }

                return false;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, hashed by content, so equal fills hash alike.
        return (super.hashCode() * 31 + Arrays.hashCode(colors)) * 31 + Arrays.hashCode(stops);
    }

    /**
     * Empty arrays give a fill with no colours: getColor returns 0 and hasVisibleAlpha returns
     * false.
     */
    protected GradientFill() {
        super(false, 0.0F);
        this.colors = new int[0];
        this.stops = new float[0];
    }
}
