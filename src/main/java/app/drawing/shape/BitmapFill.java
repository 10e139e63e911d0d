/*
 * Paints an area with a bitmap scaled to the area's bounds, and reports the bitmap's centre pixel
 * as the fill's single colour. Equality and hashing use the bitmap's identity, not its pixels.
 */
package app.drawing.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Fills an area with an image stretched over it. */
public final class BitmapFill extends Fill {
    public final Bitmap bitmap;

    public BitmapFill(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final boolean hasVisibleAlpha() {
        // Always reports visible, whatever the bitmap's own alpha.
        return true;
    }

    @Override
    public final int getColor() {
        // The colour of the image's centre stands for the whole fill.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Override
    public final void applyToPaint(Paint paint, int left, int top, int right, int bottom) {
        // CLAMP repeats the edge pixels if the shader reaches past the bitmap, so no gaps appear
        // at the borders.
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        BitmapShader shader = new BitmapShader(this.bitmap, mode, mode);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own and does not keep the aspect ratio: a 100 by 50 bitmap
        // drawn into a 200 by 200 area is scaled 2 times across and 4 times down.
        matrix.setRectToRect(new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(left, top, right, bottom), Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            if (BitmapFill.class == otherClass) {
                // Two fills are equal only when they hold the same Bitmap object, even if two
                // bitmaps have the same pixels.
                return this.bitmap == ((BitmapFill) other).bitmap;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Identity hash, consistent with the reference comparison in equals.
        return System.identityHashCode(this.bitmap);
    }
}
