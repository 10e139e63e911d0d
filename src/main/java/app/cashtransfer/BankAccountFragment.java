package app.cashtransfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.settings2.AlertStore;
import trading.BankAccount;

/**
 * The bank account list of the cash transfer screen: the bank accounts linked to the screen's
 * account (owner.pendingKey), one line each (bank, account number, account name). Rows are only
 * enabled while the transfer is allowed.
 */
public class BankAccountFragment extends app.login.WorkspaceFragment {
    public CashTransferFragment owner = null;
    /** The transfer is allowed (rows can be chosen). */
    public boolean allowed = false;
    /** The account whose bank accounts are listed. */
    public String accountNo = null;
    public final ArrayList<BankAccount> banks = new ArrayList<>();
    public ListView listView = null;
    public ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        this.listView = new ListView(inflater.getContext());
        this.adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.listView.setAdapter(this.adapter);
        refresh();
        // The root is a plain container: the workspace adds its background view to it.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        root.addView(this.listView, -1, -1);
        return root;
    }

    /** The account changed (null: none); its bank accounts are read again. */
    public void onDataChanged(String accountNo) {
        this.accountNo = accountNo;
        bindAccounts(this.quoteData);
    }

    /** Reads the listed account's bank accounts from the store. */
    public void bindAccounts(AlertStore store) {
        this.banks.clear();
        if (store != null && accountNo != null && accountNo.length() > 0)
            this.banks.addAll(store.getBanks(accountNo));
        refresh();
    }

    /** Redraws the list from banks. */
    public void refresh() {
        if (this.adapter == null)
            return;
        this.adapter.clear();
        for (BankAccount b : this.banks) {
            StringBuilder line = new StringBuilder(b.bankName);
            if (b.accountNo.length() > 0)
                line.append(' ').append(b.accountNo);
            if (b.accountName.length() > 0)
                line.append(" (").append(b.accountName).append(')');
            this.adapter.add(line.toString());
        }
        this.adapter.notifyDataSetChanged();
        if (this.listView != null)
            this.listView.setEnabled(this.allowed);
    }

    @Override
    public void onDisabled() {
        super.onDisabled();
        onDataChanged(owner != null ? owner.pendingKey : null);
    }

    @Override
    public void onBack(boolean needUpdate) {
        super.onBack(needUpdate);
        if (needUpdate) {
            this.accountNo = null;
            this.banks.clear();
            refresh();
        }
    }
}
