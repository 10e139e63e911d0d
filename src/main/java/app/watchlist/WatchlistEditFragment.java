package app.watchlist;

import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

/**
 * Watchlist edit screen: codes the user deletes are queued in pendingRemovals and flushed through
 * the editor in one go, after which the table reloads.
 */
public class WatchlistEditFragment extends WorkspaceFragment {

    /** Applies the removals to the watchlist being edited. */
    public interface Editor {
        void removeItem(String code, boolean save);
    }

    /** The screen's views. */
    public static final class Views {
        public UITableView tableView = null;
    }

    public final Views views = new Views();
    public final ArrayList<String> pendingRemovals = new ArrayList<>();
    public Editor editor = null;

}
