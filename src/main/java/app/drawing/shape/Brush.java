package app.drawing.shape;

/**
 * A sized off-screen image used as a brush: chart parts paint into it (drawOnBrush) and then draw
 * it, or fill shapes with it. Draw targets cache it by size.
 */
public class Brush extends SizedBitmap {

    public Brush(int width, int height) {
        super(width, height);
    }
}
