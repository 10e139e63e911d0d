package app.ui4;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a loaded typeface to a text view, keeping the view's bold/italic style (fonts are loaded
 * off the UI thread and applied through a TaskRunnable).
 */
public final class TextTypefaceHelper {
    private final TextView view;

    public TextTypefaceHelper(TextView view) {
        this.view = view;
    }

    public void applyTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        Typeface current = view.getTypeface();
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        view.setTypeface(typeface, style);
    }
}
