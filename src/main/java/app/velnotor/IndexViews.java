/*
 * Holder of an index list screen's views: its table, the filter picker and dialog, the world,
 * local and hsiIndustry buttons, the title in full and compact forms, and the back and expand
 * buttons. It runs no logic, and a field stays null until the screen assigns it.
 */
package app.velnotor;

import android.view.View;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class IndexViews {
    public UITableView tableView;
    public View filterPicker;
    public View filterDialog;
    public View worldIndexButton;
    public View localIndexButton;
    public View hsiIndustryButton;
    public View worldIndexTypeLabel;
    public View separatorView1;
    public View separatorView2;
    public View refreshLayout;
    public View selectLayout;
    public View topCompactLayout;
    public View titleLabel;
    public View titleCompactLabel;
    public View backButton;
    public View expandButton;
    public View boxView;
    public View dialog;
    public View mainView;
    public View separatorView;
    public View labelView;
    public View trailingView;

    /**
     * Both constructors give the same empty holder; the marker argument is not read.
     */
    public IndexViews() {
    }

    public IndexViews(Object marker) {
    }
}
