package app.watchlist2;

import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Watchlist screen whose rows live in one table; a refresh redraws the visible rows. */
public class WatchlistFragment3 extends WorkspaceFragment {

    /** The screen's views. */
    public static final class Views {
        public UITableView tableView = null;
    }

    public final Views views = new Views();
}
