package app.options2;

import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Stock options list screen: the option series in one table. */
public class OptionsFragment2 extends WorkspaceFragment {

    /** The screen's views. */
    public static final class Views {
        public UITableView tableView = null;
    }

    public final Views views = new Views();
}
