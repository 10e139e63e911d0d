package app.listview;

import android.view.View;

/** Points at a table view (a CustTableBaseView) whose list a posted task scrolls back to the top. */
public final class TableViewRef {
    public final View tableView;

    public TableViewRef(View tableView) {
        this.tableView = tableView;
    }
}
