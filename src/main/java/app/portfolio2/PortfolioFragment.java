package app.portfolio2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.account.Holding;
import app.login.WorkspaceFragment;

/**
 * Holdings list of an account: a header line (account and total market value) over one row per
 * holding (symbol, market value). The header collapses when the screen has no page type.
 */
public class PortfolioFragment extends WorkspaceFragment {

    public final ArrayList<Holding> holdings = new ArrayList<Holding>();
    public ListView listView = null;
    public View headerView = null;
    public TextView headerLabel = null;
    public ArrayAdapter<String> rowAdapter = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        this.listView = new ListView(inflater.getContext());
        this.headerLabel = new TextView(inflater.getContext());
        this.headerLabel.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.headerView = this.headerLabel;
        this.listView.addHeaderView(this.headerView, null, false);
        this.rowAdapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.listView.setAdapter(this.rowAdapter);
        showHoldings();
        // The root is a plain container: the workspace adds its background view to it.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        root.addView(this.listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    /** The account's holdings, as the trade layer reads them. */
    public final void setHoldings(ArrayList<Holding> list) {
        synchronized (this.holdings) {
            this.holdings.clear();
            if (list != null) {
                this.holdings.addAll(list);
            }
        }
        showHoldings();
        setLoading(false);
    }

    /** Rows and header from the holdings; the total leaves out values not known. */
    public final void showHoldings() {
        if (this.rowAdapter == null) {
            return;
        }
        ArrayList<String> rows = new ArrayList<String>();
        double total = 0;
        synchronized (this.holdings) {
            for (Holding h : this.holdings) {
                rows.add(h.symbol + "  " + (Double.isNaN(h.marketValue) ? "-" : String.valueOf(h.marketValue)));
                if (!Double.isNaN(h.marketValue)) {
                    total += h.marketValue;
                }
            }
        }
        this.rowAdapter.clear();
        this.rowAdapter.addAll(rows);
        this.rowAdapter.notifyDataSetChanged();
        if (this.headerLabel != null) {
            this.headerLabel.setText((this.pendingKey != null ? this.pendingKey : "") + "  " + total);
        }
    }
}
