package app.widget;

import android.util.TypedValue;
import android.widget.TextView;

/** Lets a text view shrink its text (in px, step 1) to fit, between a minimum and a maximum size. */
public final class TextAutoSize {
    private TextAutoSize() {}

    public static void setAutoSizeRange(TextView view, int minPx, int maxPx) {
        if (view == null || minPx <= 0 || maxPx <= minPx) {
            return;
        }
        view.setAutoSizeTextTypeUniformWithConfiguration(minPx, maxPx, 1, TypedValue.COMPLEX_UNIT_PX);
    }
}
