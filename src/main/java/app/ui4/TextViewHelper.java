package app.ui4;

import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Applies a font loaded off the UI thread to a text view, if the view still exists, keeping its
 * bold/italic style.
 */
public final class TextViewHelper {
    private final WeakReference<TextView> view;

    public TextViewHelper(TextView view) {
        this.view = new WeakReference<>(view);
    }

    public void setTypeface(Typeface typeface) {
        TextView tv = view.get();
        if (tv == null || typeface == null) {
            return;
        }
        Typeface current = tv.getTypeface();
        tv.setTypeface(typeface, current == null ? Typeface.NORMAL : current.getStyle());
    }
}
