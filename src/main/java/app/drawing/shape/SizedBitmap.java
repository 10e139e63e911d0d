package app.drawing.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * An off-screen image of a fixed size that chart parts paint into once and then draw as a whole
 * (text blocks, labels). Caches keep it by size and reuse it only while the size is the same.
 */
public class SizedBitmap {
    public final int width;
    public final int height;
    /** The pixels; at least 1 by 1. */
    public final Bitmap bitmap;
    /** Canvas drawing into bitmap. */
    public final Canvas canvas;

    public SizedBitmap(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
