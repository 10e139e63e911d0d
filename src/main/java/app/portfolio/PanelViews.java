/*
 * Holds a panel's scroll, quote, name and workspace views, its title, category, content and date
 * labels, and its search and expand controls; all start null.
 */
package app.portfolio;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class PanelViews {
    public View scrollView;
    public View quoteView;
    public View nameView;
    public View searchButton;
    public View workspaceView;
    public TextView titleLabel;
    public TextView categoryLabel;
    public TextView contentLabel;
    public TextView dateLabel;
    public View expandButton;

    public PanelViews() {
    }

    public PanelViews(Object marker) {
    }
}
