package app.ui;

import android.graphics.drawable.GradientDrawable;

/**
 * Background of one cell in a row of bordered cells: a rectangle with a one-pixel border.
 * The kind tells which corners are rounded: 0 a lone cell (all four), 1 a middle cell (none),
 * 2 the first cell (left ones), 3 the last cell (right ones).
 */
public class GradientBackground extends GradientDrawable {
    public final int kind;

    public GradientBackground(int kind, int fillColor, int borderColor, float radius) {
        this.kind = kind;
        setShape(GradientDrawable.RECTANGLE);
        setColor(fillColor);
        setStroke(1, borderColor);
        float r = Math.max(0f, radius);
        float[] radii;
        switch (kind) {
            case 0:
                radii = new float[] {r, r, r, r, r, r, r, r};
                break;
            case 2:
                radii = new float[] {r, r, 0, 0, 0, 0, r, r};
                break;
            case 3:
                radii = new float[] {0, 0, r, r, r, r, 0, 0};
                break;
            default:
                radii = new float[] {0, 0, 0, 0, 0, 0, 0, 0};
                break;
        }
        setCornerRadii(radii);
    }
}
