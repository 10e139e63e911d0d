package app.drawing.shape;

import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public final class BitmapFill extends Fill {
    /**
     * Always true, whatever the bitmap holds; no alpha test is made.
     */
    @Override
    public final boolean hasVisibleAlpha() {
        return true;
    }

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final void applyToPaint(Paint paint, int left, int top, int right, int bottom) {
        // Both axes use CLAMP tiling.
        Shader.TileMode mode = Shader.TileMode.CLAMP;
        new BitmapShader(null, mode, mode);
        throw null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null) {
            Class otherClass = other.getClass();
            if (BitmapFill.class == otherClass) {
                throw null;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
