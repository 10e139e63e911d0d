package app.ui4;

import android.graphics.PorterDuff;

/** Reads a tintMode attribute value into a blending mode. */
public final class TintModes {

    private TintModes() {
    }

    /** The mode of an android:tintMode value (3 src_over, 5 src_in, 9 src_atop, 14 multiply, 15 screen, 16 add); others give defaultMode. */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
