/*
 * Holder for view references that a fragment fills in after inflation. The no-argument and Object
 * constructors leave every field null by Java default, and the int constructor nulls six of them
 * explicitly, which ends in the same state.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

public final class PanelViews
{
    public View menuView;
    public View compositeCtrl;
    public View panelView;
    public TextView selectMenuLabel;
    public View boxView;
    public View loginView;
    /** The view that takes the heat-map colour (price change views). */
    public View heatView;
    // news story page
    public View workspaceView;
    public View scrollView;
    public TextView titleLabel;
    public TextView dateLabel;
    public TextView categoryLabel;
    public TextView contentLabel;

    public PanelViews() {
    }

    public PanelViews(final Object source) {
    }

    public PanelViews(final int mode) {
        this.menuView = null;
        this.panelView = null;
        this.selectMenuLabel = null;
        this.boxView = null;
        this.compositeCtrl = null;
        this.loginView = null;
    }
}
