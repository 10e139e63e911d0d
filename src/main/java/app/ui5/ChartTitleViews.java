/*
 * Holds the panel, title bar, title image and text, back button and four separator views of one
 * layout, so the code that styles them need not look them up again.
 */
package app.ui5;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class ChartTitleViews {
    public View panel;
    public View titleBar;
    public ImageView titleTopImage;
    public ImageView headSeparator;
    public TextView titleText;
    public View backButton;
    public View separator1;
    public View separator2;
    public View separator3;
    public View separator4;

    public ChartTitleViews() {
    }

    /**
     * The marker is ignored; like the no-argument constructor, this leaves every field null.
     */
    public ChartTitleViews(Object marker) {
    }
}
