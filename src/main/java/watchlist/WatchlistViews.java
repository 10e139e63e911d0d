package watchlist;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class WatchlistViews {
    public View activeView;
    public View inactiveView;
    public android.widget.TextView addButton;
    public android.widget.TextView editButton;
    public UITableView tableView;

    public WatchlistViews() {
    }

    public WatchlistViews(Object marker) {
    }
}
