/*
 * Keeps the index screen's widgets as plain public fields, all null until looked up; tasks such as
 * Formatter read them and check each one for null first.
 */
package app.quote.rows;

import android.view.View;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class IndexViews {
    public UITableView tableView;
    public View filterPicker;
    public View filterDialog;
    /**
     * Formatter sets this button's background only for an image id that is neither 0 nor
     * Integer.MIN_VALUE.
     */
    public android.widget.Button worldIndexButton;
    public android.widget.Button localIndexButton;
    public android.widget.Button hsiIndustryButton;
    /**
     * Formatter hides this label when the world text is null or empty.
     */
    public android.widget.TextView worldIndexTypeLabel;
    public View separatorView1;
    public View separatorView2;
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public View selectLayout;
    public View topCompactLayout;
    public android.widget.TextView titleLabel;
    public android.widget.TextView titleCompactLabel;
    public View backButton;
    public View expandButton;
    public com.taltelin.mobilecore.mxcustomctrl.UICollectionView boxView;
    public app.ui6.AnchoredDialog dialog;
    public View mainView;
    public View separatorView;
    public View labelView;
    public View trailingView;

    public IndexViews() {
    }

    /**
     * The marker is ignored, so this builds the same empty holder as the no-argument constructor.
     */
    public IndexViews(Object marker) {
    }
}
