/*
 * Holds header view references for a screen or row; each field stays null until the owner assigns
 * it, and the constructors, whose argument is unused, set nothing.
 */
package app.equity;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class HeaderViews {
    public TextView nameView;
    public TextView priceView;
    public TextView otherView;
    public View separatorView;
    public TextView nameText;
    public TextView priceText;
    public TextView otherText;
    public View separator;
    public View contentView;
    public View captionView;

    public HeaderViews() {
    }

    public HeaderViews(Object marker) {
    }
}
