package app.login;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Sets a text view's text on the UI thread (null shows as empty) and, when a style and a value are
 * given, colours it from the value.
 */
public final class StyledTextObjUpdater implements Runnable {
    public final WorkspaceFragment owner;
    public final TextView control;
    public final String text;
    public final TextStyle style;
    public final Object value;
    public final boolean animated;

    public StyledTextObjUpdater(WorkspaceFragment owner, TextView control, String text, TextStyle style, Object value, boolean animated) {
        this.owner = owner;
        this.control = control;
        this.text = text;
        this.style = style;
        this.value = value;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (control == null) {
            return;
        }
        control.setText(text == null ? "" : text);
        if (style != null && style != TextStyle.None && value != null) {
            PriceColorizer.colorizeView(control, style, value, animated);
        }
    }
}
