package app.login;

import android.view.View;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Sets a view's text on the UI thread (text views, buttons and edit fields) and colours it by its
 * style and value unless the style is TextStyle.None.
 */
public final class TextViewUpdater implements Runnable {
    public final WorkspaceFragment owner;
    public final View target;
    public final String text;
    public final TextStyle style;
    public final Object value;
    public final boolean animated;

    public TextViewUpdater(WorkspaceFragment owner, View target, String text, TextStyle style, Object value, boolean animated) {
        this.owner = owner;
        this.target = target;
        this.text = text;
        this.style = style;
        this.value = value;
        this.animated = animated;
    }

    @Override
    public void run() {
        if (target == null) {
            return;
        }
        owner.setViewText(target, text == null ? "" : text);
        if (style != null && style != TextStyle.None) {
            PriceColorizer.colorizeView(target, style, value, animated);
        }
    }
}
