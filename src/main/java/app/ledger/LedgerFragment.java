package app.ledger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.account.Transaction;
import app.login.WorkspaceFragment;
import app.order.view.TransactionAdapter;
import app.quote.Quote2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.trade.Registry;

/**
 * Account ledger: the account's cash and stock movements (deposits, withdrawals, settlements), one
 * LedgerRow each, with the quote of the stock a movement concerns.
 */
public class LedgerFragment extends WorkspaceFragment {

    /** Handlers the trade layer registers for the ledger (shared by every ledger screen). */
    public static final Registry REGISTRY = new Registry();

    public final ArrayList<Transaction> transactions = new ArrayList<Transaction>();
    public TextView accountLabel = null;
    public CustListView listView = null;
    public TransactionAdapter adapter = null;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.ledger_view_ctrl, container, false);
        this.accountLabel = (TextView) root.findViewById(ViewIds.lblLedgerAccount);
        this.listView = (CustListView) root.findViewById(ViewIds.list_Ledger);
        if (this.listView != null) {
            this.adapter = new TransactionAdapter(this.activity, this.listView, 1);
            this.listView.setAdapter(this.adapter);
        }
        if (android.support.v4.media.f_2.isNullOrEmpty(this.pendingKey)) {
            this.pendingKey = this.connectionState.currentClientId;
        }
        if (this.accountLabel != null) {
            this.accountLabel.setText(this.pendingKey != null ? this.pendingKey : "");
        }
        showTransactions();
        return root;
    }

    /** The account's movements, newest first as the server sends them. */
    public final void setTransactions(ArrayList<Transaction> list) {
        synchronized (this.transactions) {
            this.transactions.clear();
            if (list != null) {
                this.transactions.addAll(list);
            }
        }
        showTransactions();
        setLoading(false);
        setNavigationEnabled(true);
    }

    /** Fills the adapter: each movement with the quote of its stock (an empty quote when none). */
    public final void showTransactions() {
        if (this.adapter == null) {
            return;
        }
        synchronized (this.adapter.items) {
            this.adapter.items.clear();
            this.adapter.filters.clear();
            synchronized (this.transactions) {
                for (Transaction t : this.transactions) {
                    Quote2 quote = null;
                    if (!android.support.v4.media.f_2.isNullOrEmpty(t.stockCode)) {
                        quote = this.tradeData.getQuote(t.stockCode, true);
                    }
                    this.adapter.items.add(t);
                    this.adapter.filters.add(quote != null ? quote : new Quote2(""));
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }
}
