package builders;

import android.content.Context;

import app.drawing.shape.StrokeStyle;

/**
 * Builds a chart pen (StrokeStyle): callers set the color field, chain thickness() and call
 * build(). Thickness is given in dp and turned into pixels with the context's display density.
 */
public class StrokeStyleBuilder {
    /** ARGB color of the pen. */
    public int color = 0xFF000000;
    /** Pen width in pixels. */
    public float thickness = 1.0F;
    private final float density;

    public StrokeStyleBuilder(Context context) {
        float d = 1.0F;
        if (context != null && context.getResources() != null) {
            d = context.getResources().getDisplayMetrics().density;
        }
        this.density = d > 0 ? d : 1.0F;
    }

    /** Sets the pen width in dp. */
    public StrokeStyleBuilder thickness(float dp) {
        this.thickness = dp * this.density;
        return this;
    }

    public StrokeStyle build() {
        return new StrokeStyle(this.color, this.thickness);
    }
}
