/*
 * Shows the current watchlist's symbols as rows of a table that sits inside a pull-to-refresh
 * layout. createContentView inflates the pane, wires the add and edit buttons, builds the table in
 * code and then calls reloadWatchlist. reloadWatchlist copies the watchlist's symbols into the
 * shared symbols list, requests their details, updates the name and empty labels and tells the
 * table to reload. The table then calls back into rowCount, onCreateRow, onBindRow and
 * onRowClicked, which read symbols under a lock on that list. Edit mode turns off pull to refresh
 * and stops row taps from opening a symbol.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.login.WorkspaceFragment;
import app.model.SymbolList;
import app.order.OrderRecord;
import app.quote.Quote2;
import app.quote2.QuoteRowHolder;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.table.TableParent;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import watchlist.WatchlistViews;

/**
 * Watchlist pane of the home screen: the symbols of the current watchlist with their quotes, an
 * add button (opens the stock search), an edit button (edit mode of the table) and pull to
 * refresh.
 */
public class WatchlistFragment extends WorkspaceFragment implements RowAdapterListener {

    /**
     * Holds the add and edit buttons, the table, the refresh layout (activeView) and the empty
     * label (inactiveView), all set in createContentView.
     */
    public final WatchlistViews views = new WatchlistViews();
    /** The symbols shown, copied from the current watchlist on each reload. */
    public final ArrayList<String> symbols = new ArrayList<String>();
    /**
     * The list loaded last; it is null when there is no current watchlist.
     */
    public SymbolList watchlist = null;
    /**
     * Besides the table's edit mode, this flag blocks row taps in onRowClicked.
     */
    public boolean editing = false;
    public TextView nameLabel = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.home_watchlist_view_ctrl, container, false);
        this.nameLabel = (TextView) root.findViewById(ViewIds.lblHomeWatchlistName);
        this.views.addButton = (TextView) root.findViewById(ViewIds.btnHomeWatchlistAdd);
        this.views.editButton = (TextView) root.findViewById(ViewIds.btnHomeWatchlistEdit);
        this.views.inactiveView = root.findViewById(ViewIds.lblHomeWatchlistEmpty);
        if (this.views.addButton != null) {
            this.views.addButton.setText("+");
            this.views.addButton.setOnClickListener(v -> openStockSearch());
        }
        if (this.views.editButton != null) {
            this.views.editButton.setText("\u270e");
            // Each tap flips edit mode, and setEditing marks the button as selected while editing.
            this.views.editButton.setOnClickListener(v -> setEditing(!this.editing));
        }
        FrameLayout host = (FrameLayout) root.findViewById(ViewIds.view_HomeWatchlistTable);
        // The table is built here rather than inflated, and the refresh layout wraps it so that a
        // pull on the table reaches the refresh listener.
        SwipeRefreshLayout refresh = new SwipeRefreshLayout(root.getContext());
        UITableView table = new UITableView(root.getContext());
        table.listener = this;
        refresh.addView(table, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        refresh.setOnRefreshListener(this);
        // The table keeps the refresh layout so that reloadWatchlist and setEditing can stop its
        // spinner or turn it off.
        table.setRefreshLayout(refresh);
        if (host != null) {
            // Index 0 places the refresh layout behind the host's other children.
            host.addView(refresh, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        this.views.tableView = table;
        this.views.activeView = refresh;
        // Fills the table before the view is returned, so the pane opens with its rows.
        reloadWatchlist();
        return root;
    }

    @Override
    public void onReload() {
        reloadWatchlist();
    }

    /** Takes the current watchlist's symbols, asks for their quotes and redraws the table. */
    public void reloadWatchlist() {
        // getCurrent may give null, and then the symbols list is left empty.
        SymbolList list = this.watchlists.getCurrent();
        this.watchlist = list;
        // The row callbacks read symbols while holding the same lock, so they never see a
        // half-built list.
        synchronized (this.symbols) {
            this.symbols.clear();
            if (list != null) {
                for (String code : list.symbols) {
                    // Null, empty and repeated codes are dropped while order is kept: ["A", "B",
                    // "A", ""] becomes ["A", "B"].
                    if (code != null && code.length() > 0 && !this.symbols.contains(code)) {
                        this.symbols.add(code);
                    }
                }
            }
        }
        // Details are requested only when there is at least one symbol.
        if (list != null && !this.symbols.isEmpty()) {
            requestDetail(list);
        }
        if (this.nameLabel != null) {
            this.nameLabel.setText(list != null && list.profileName != null ? list.profileName : "");
        }
        boolean empty = this.symbols.isEmpty();
        if (this.views.inactiveView != null) {
            // With no symbols the empty label shows in place of the table.
            this.views.inactiveView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        UITableView table = this.views.tableView;
        if (table != null) {
            table.reloadData();
            if (table.refreshLayout != null) {
                // Ends the spinner that a pull to refresh started.
                table.refreshLayout.setRefreshing(false);
            }
        }
        setLoading(false);
    }

    /** Edit mode lets rows be removed and moved; pull to refresh is off meanwhile. */
    public final void setEditing(boolean editing) {
        // A repeated call with the same state changes nothing.
        if (this.editing == editing) {
            return;
        }
        this.editing = editing;
        UITableView table = this.views.tableView;
        if (table != null) {
            table.setEditMode(editing);
            if (table.refreshLayout != null) {
                // Pull to refresh is switched off while editing and back on when editing ends.
                table.refreshLayout.setEnabled(!editing);
            }
        }
        if (this.views.editButton != null) {
            this.views.editButton.setSelected(editing);
        }
    }

    /** The stock search, for a symbol to add to the watchlist. */
    public void openStockSearch() {
        OrderRecord action = new OrderRecord();
        // The search screen is asked for in equity mode and carries the screen type in the
        // exchange field.
        action.exchange = ScreenType.StockSearch;
        action.orderType = ViewMode.Equity;
        navigateTo(ScreenId.StockSearch, action);
    }

    // ---- table rows ----

    @Override
    public int rowCount(int section) {
        synchronized (this.symbols) {
            // The section is ignored: every row lies in one section.
            return this.symbols.size();
        }
    }

    @Override
    public ListCellHolder onCreateRow(UITableView table, TableParent parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mx_watchlist_row_ctrl, parent, false);
        return new QuoteRowHolder(row);
    }

    @Override
    public void onBindRow(UITableView table, ListCellHolder holder, int section, int row) {
        String code;
        synchronized (this.symbols) {
            // A row index outside the list, for example after a reload has shrunk it, gives null
            // and nothing is bound.
            code = (row >= 0 && row < this.symbols.size()) ? this.symbols.get(row) : null;
        }
        if (code == null || !(holder instanceof QuoteRowHolder)) {
            return;
        }
        Quote2 quote = this.tradeData.getQuote(code, true);
        ((QuoteRowHolder) holder).setQuote(quote, code);
    }

    @Override
    public void onRowClicked(UITableView table, int section, int row) {
        String code;
        synchronized (this.symbols) {
            code = (row >= 0 && row < this.symbols.size()) ? this.symbols.get(row) : null;
        }
        // In edit mode a tap opens nothing; otherwise the symbol's info screen opens.
        if (code != null && !this.editing) {
            OrderRecord action = new OrderRecord();
            action.code = code;
            navigateTo(ScreenId.EquityInfo, action);
        }
    }
}
