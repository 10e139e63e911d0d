package app.ui.util;

import android.graphics.Typeface;

/**
 * The outcome of a font load (TypefaceLoader): the typeface with result code 0, or no typeface
 * and the failure code (-1 provider missing, -2 unexpected data, -3 failed, positive: the
 * provider's own font result code).
 */
public final class DayRange {
    public final Typeface typeface;
    public final int resultCode;

    public DayRange(Typeface typeface) {
        this.typeface = typeface;
        this.resultCode = 0;
    }

    public DayRange(int resultCode) {
        this.typeface = null;
        this.resultCode = resultCode;
    }
}
