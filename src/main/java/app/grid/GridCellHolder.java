package app.grid;

import android.view.View;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.login.WorkspaceFragment;
import app.portfolio3.GridViews;
import app.table.ChartView;

/**
 * A screen whose rows show in a table that switches between two column layouts (list and grid)
 * with its two buttons (views.firstButton, views.secondButton).
 */
public class GridCellHolder extends WorkspaceFragment {
    public final GridViews views = new GridViews();
    public TableBaseView tableView;
    /** The column layouts of the list and the grid mode. */
    public ChartView listConfig = new ChartView();
    public ChartView gridConfig = new ChartView();
    /**
     * The table's layout: the list (marked on the first button), the two split layouts (marked on
     * the container) or the grid (marked on the second button).
     */
    public enum LayoutType { List, SplitLeft, SplitRight, Grid }

    public LayoutType layoutType = LayoutType.List;

    /** The column layout of the current mode. */
    public ChartView getTableConfig() {
        return this.layoutType == LayoutType.Grid ? this.gridConfig : this.listConfig;
    }

    /** Binds the rows again; with reload the table rebuilds its rows from the adapter at once. */
    public void refreshTable(boolean reload) {
        if (this.tableView == null) {
            return;
        }
        if (reload) {
            this.tableView.reloadTable();
        } else {
            this.tableView.refresh();
        }
    }

    /** The first button chooses the list, the second the grid; the table takes the new layout. */
    public static void onCellClick(GridCellHolder holder, View view) {
        boolean grid;
        if (view != null && view == holder.views.secondButton) {
            grid = true;
        } else if (view != null && view == holder.views.firstButton) {
            grid = false;
        } else {
            return;
        }
        LayoutType type = grid ? LayoutType.Grid : LayoutType.List;
        if (type == holder.layoutType) {
            return;
        }
        holder.layoutType = type;
        if (holder.tableView != null) {
            holder.tableView.applyConfig(holder.getTableConfig());
        }
        holder.refreshTable(true);
    }
}
