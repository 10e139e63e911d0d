package app.login;

import android.view.View;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Colours a view by its style and source value on the UI thread, without touching its text; a null
 * value or TextStyle.None does nothing.
 */
public final class TextObjUpdater implements Runnable {
    public final WorkspaceFragment owner;
    public final View target;
    public final TextStyle style;
    public final Object value;
    public final boolean animated;

    public TextObjUpdater(WorkspaceFragment owner, View target, TextStyle style, Object value, boolean animated) {
        this.owner = owner;
        this.target = target;
        this.style = style;
        this.value = value;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (target != null && style != null && style != TextStyle.None && value != null) {
            PriceColorizer.colorizeView(target, style, value, animated);
        }
    }
}
