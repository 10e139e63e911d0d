/*
 * Holds references to a watchlist page's controls, set and read by other code.
 */
package app.quote2;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.ui6.AnchoredDialog;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

/**
 * 自选列表页面的控件引用。
 */
public final class ToolbarViews {
    /**
     * No field has an initializer, so each one stays null until assigned.
     */
    public AnchoredDialog watchlist;
    public CustImageButton moreButton;
    public ImageButton menuButton;
    public Button addButton;
    public Button deleteButton;
    public UCWatchlistSelectView selectView;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    /**
     * TableRefreshTask reads this field and checks it for null.
     */
    public UITableView table;
    /** The table and the edit bar again (the names the edit bar's task reads). */
    public UITableView tableView;
    public android.view.View headerView;
}
