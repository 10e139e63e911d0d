package app.login;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Colours a text view from a number on the UI thread, leaving its text as it is; a null value or
 * TextStyle.None does nothing.
 */
public final class StyledTextUpdater implements Runnable {
    public final WorkspaceFragment owner;
    public final TextView control;
    public final TextStyle style;
    public final Double value;
    public final boolean animated;

    public StyledTextUpdater(WorkspaceFragment owner, TextView control, TextStyle style, Double value, boolean animated) {
        this.owner = owner;
        this.control = control;
        this.style = style;
        this.value = value;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (control != null && style != TextStyle.None && value != null) {
            PriceColorizer.colorizeView(control, style, value, animated);
        }
    }
}
