/*
 * Holds the edit screen's views so WatchlistEditView can look them up once in onCreateView and
 * then attach listeners and colors to them. Every field stays null until that lookup runs.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EditViewHolder {

    public View topView = null;

    public TextView titleLabel = null;
    public ImageView iconImage = null;

    public View backButton = null;
    public View commitButton = null;

    public RelativeLayout bottomLayout = null;
    public RelativeLayout selectAllLayout = null;
    public RelativeLayout deleteLayout = null;

    public View selectAllLabel = null;
    public View deleteLabel = null;

    /**
     * WatchlistEditView casts this to UITableView and switches it into edit mode.
     */
    public ViewGroup tableView = null;

    public EditViewHolder(int variant) {}

    public EditViewHolder(Object tag) {}
}
