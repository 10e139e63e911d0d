package app.drawing.shape;

/** A plain anti-aliased pen of one colour (ARGB) and thickness (pixels). */
public class StrokeStyle extends AlphaFill {
    public final int color;

    public StrokeStyle(int color, float thickness) {
        super(true, thickness);
        this.color = color;
    }

    /** Visible when it has a thickness and a non-zero alpha. */
    @Override
    public boolean hasVisibleAlpha() {
        return super.hasVisibleAlpha() && (color >>> 24) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && color == ((StrokeStyle) other).color;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + color;
    }
}
