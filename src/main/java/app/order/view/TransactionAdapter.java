/*
 * List adapter for a transactions table with one header row followed by one row for each entry in
 * items. The mode chosen at construction picks the row type. Mode 0 binds each item as a
 * TransactionDetail in a TransactionRowView; any other mode binds it as a Transaction in a
 * LedgerRow, paired with the first quote in filters that matches its symbol. Headers and rows
 * reuse convertView when its tag holds a row object and otherwise build a new one; then they
 * reapply position, columns, text scale and style on every call. refreshLists posts new data to a
 * task on the UI thread, and releaseItem clears the data bound to a row view.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.text.UiUtil;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.mapping.ViewBindTask;

import app.actionbar.DeferredTask;

import app.table.BaseListAdapter;
import i4.HeaderRow;

import java.util.ArrayList;

import app.quote.Quote2;

import app.ledger.LedgerRow;

import app.account.Transaction;
import v1.TransactionDetail;

import app.data2.DataSource;

public final class TransactionAdapter extends BaseListAdapter {
    /**
     * A value of 0 selects TransactionDetail rows; any other value selects ledger rows with
     * quotes. It is fixed for the adapter's life.
     */
    public final int mode;

    /**
     * Row data, read under its own lock when building rows; entries are TransactionDetail in mode
     * 0 and Transaction otherwise.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Quote2 entries, searched by symbol only by the ledger rows of non-zero modes.
     */
    public final ArrayList filters = new ArrayList<>();
    /** items and filters under the names the list-rebind task uses. */
    public final ArrayList leftItems = items;
    public final ArrayList rightItems = filters;

    public TransactionAdapter(Activity activity, CustListView listView, int mode) {
        super(activity, listView);

        this.mode = mode;
    }
    @Override
    public final int getViewTypeCount() {
        return 2;
    }
    /**
     * Position 0 is the header (type 0) and every other position is a data row (type 1), matching
     * the two view types; both branches agree.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (this.mode) {
        case 0:
            return position == 0 ? 0 : 1;
        default:
            return position == 0 ? 0 : 1;
        }
    }
    @Override
    public final int getSectionCount() {
        return 1;
    }
    /**
     * One more than the item count, for the header, so 5 items give a count of 6.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
        case 0:
            return this.items.size() + 1;
        default:
            return this.items.size() + 1;
        }
    }
    @Override
    public final int getRowCount(int section) {
        switch (this.mode) {
        case 0:
            return this.items.size();
        default:
            return this.items.size();
        }
    }
    /**
     * Mode 0 returns null outside 0 to items.size()-1; other modes index items directly, so the
     * position must be in range.
     */
    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
        case 0:
            return ((position >= 0) && (position < this.items.size()))
                   ? this.items.get(position)
                   : null;
        default:
            return this.items.get(position);
        }
    }
    /**
     * A new HeaderRow replaces convertView with its own root. Sort column and direction are
     * applied on every call so the header follows the current sort.
     */
    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderRow header = null;

        switch (this.mode) {
        case 0:
            do {
                if (convertView != null) {
                    header = (HeaderRow) convertView.getTag();
                }
                if (header == null) {
                    header = new HeaderRow(this.activity, parent);

                    header.initColumns(this.columns, this.columnWidths);

                    header.attachTag(true);
                    convertView = header.binding.root;
                }

                header.setPosition(section, this.rowStyle);
                header.updateColumns(this.columns, this.columnWidths);
                header.setTextScale(this.textScale);
                header.applyLanguage();
                header.applyTheme();
                header.setSort(this.sortColumn, this.sortAscending);
            } while (false);
            break;
        default:
            do {
                if (convertView != null) {
                    header = (HeaderRow) convertView.getTag();
                }
                if (header == null) {
                    header = new HeaderRow(this.activity, parent);

                    header.initColumns(this.columns, this.columnWidths);

                    header.attachTag(true);
                    convertView = header.binding.root;
                }

                header.setPosition(section, this.rowStyle);
                header.updateColumns(this.columns, this.columnWidths);
                header.setTextScale(this.textScale);
                header.applyLanguage();
                header.applyTheme();
                header.setSort(this.sortColumn, this.sortAscending);
            } while (false);
            break;
        }

        return convertView;
    }
    /**
     * Builds a ledger row for one item and pairs it with a matching quote from filters, or with
     * null when none matches.
     */
    private View getFilteredView(ViewGroup parent, View convertView, int section, int row) {
        LedgerRow lr = null;

        if (convertView != null) {
            lr = (LedgerRow) convertView.getTag();
        }
        if (lr == null) {
            lr = new LedgerRow(this.activity, parent);

            lr.initColumns(this.columns, this.columnWidths);

            lr.attachTag(true);
            convertView = lr.binding.root;
        }
        lr.setPosition(section, row, this.rowStyle);
        lr.updateColumns(this.columns, this.columnWidths);
        lr.setTextScale(this.textScale);

        // Language and color theme come from the adapter's config on every bind, so a reused row
        // picks up style changes.
        lr.onStyleChanged(this.config.language);
        lr.setRowSource(this.config.colorTheme);

        Transaction t;

        // A row outside the list gives a null transaction, which setData still receives, so the
        // row is bound to nothing.
        synchronized (this.items) {
            t = ((row > -1) && (row < this.items.size()))
                      ? (Transaction) this.items.get(row)
                      : null;
        }

        final String s = (t != null) ? t.symbol : null;
        Quote2 qc = null;

        // Pick the first filter quote whose code matches the row's symbol
        if ((t != null) && ! android.support.v4.media.f_2.isNullOrEmpty(s)) {
            // The symbol is reformatted with formatSymbol, then compared with each quote's code
            // through symbolEquals; with no match, qc stays null.
            String s2 = UiUtil.formatSymbol(s, DataSource.None, 2);

            for (Object filter : this.filters) {
                Quote2 quote2 = (Quote2) filter;

                if (UiUtil.symbolEquals(quote2.code, s2)) {
                    qc = quote2;
                    break;
                }
            }
        }

        lr.setData(t, qc, true);

        return convertView;
    }
    /**
     * Data-row view for a section and row: mode 0 builds a TransactionRowView for a
     * TransactionDetail, and other modes delegate to getFilteredView.
     */
    @Override
    public final View getDropDownView(ViewGroup parent, View convertView, int section, int row) {
        switch (this.mode) {
        case 0:
            do {
                TransactionRowView trv = null;

                if (convertView != null) {
                    trv = (TransactionRowView) convertView.getTag();
                }
                if (trv == null) {
                    trv = new TransactionRowView(this.activity, parent);

                    trv.initColumns(this.columns, this.columnWidths);

                    trv.attachTag(true);
                    convertView = trv.binding.root;
                }
                trv.setPosition(section, row, this.rowStyle);
                trv.updateColumns(this.columns, this.columnWidths);
                trv.setTextScale(this.textScale);

                trv.setRowSource(this.config.colorTheme);

                TransactionDetail t = null;

                // The lookup is done under items' lock; an out-of-range row binds null.
                synchronized (this.items) {
                    if ((row > -1) && (row < this.items.size())) {
                        t = (TransactionDetail) this.items.get(row);
                    }
                }

                // Passing true asks the row to refresh right away rather than wait for a later
                // refresh.
                trv.setTransaction(t, true);
            } while (false);
            break;
        default:
            convertView = this.getFilteredView(parent, convertView, section, row);
            break;
        }

        return convertView;
    }
    /**
     * Both branches post the update to the activity's UI thread with this adapter, the new list
     * and the code table. Mode 0 uses DeferredTask with code 2, and other modes use ViewBindTask
     * with code 4.
     */
    public final void refreshLists(ArrayList list, ArrayList codeTable) {
        switch (this.mode) {
        case 0:
            UiUtil.runOnUiThread(new DeferredTask(this, list, codeTable, 2), this.activity);
            break;
        default:
            UiUtil.runOnUiThread(new ViewBindTask(this, list, codeTable, 4), this.activity);
            break;
        }
    }
    /**
     * Clears only the row type that matches the mode; a view of the other type is left as is. For
     * a TransactionRowView, clearing also removes it as a listener from its old transaction.
     */
    @Override
    public final void releaseItem(Object itemView) {
        switch (this.mode) {
        case 0:
            if (itemView instanceof TransactionRowView) {
                ((TransactionRowView) itemView).setTransaction(null, false);
            }
            break;
        default:
            if (itemView instanceof LedgerRow) {
                ((LedgerRow) itemView).setData(null, null, false);
            }
            break;
        }
    }
}
