package app.cashtransfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.account.CashAccount;
import app.settings2.AlertStore;

/**
 * The bank account list of the cash transfer screen: the bank accounts linked to the screen's
 * account (owner.pendingKey, the store's cash accounts of it), one line each (bank, account
 * number). Rows are only enabled while the transfer is allowed; a row picked is the account the
 * transfer goes with (owner.cashAccount), and the transfer's detail page is shown.
 */
public class BankAccountFragment extends app.login.WorkspaceFragment {
    public CashTransferFragment owner = null;
    /** The transfer is allowed (rows can be chosen). */
    public boolean allowed = false;
    /** The account whose bank accounts are listed. */
    public String accountNo = null;
    public final ArrayList<CashAccount> banks = new ArrayList<>();
    public ListView listView = null;
    public ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        this.listView = new ListView(inflater.getContext());
        this.adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener((parent, view, position, id) -> {
            if (owner == null || position >= this.banks.size())
                return;
            owner.cashAccount = this.banks.get(position);
            app.text.UiUtil.runOnUi(new app.forgotpassword.ViewUpdateTask(owner, 1), owner.activity);
        });
        refresh();
        // The root is a plain container: the workspace adds its background view to it.
        android.widget.FrameLayout root = new android.widget.FrameLayout(inflater.getContext());
        root.addView(this.listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
            synchronized (store.cashAccounts) {
                for (Object o : store.cashAccounts)
                    if (accountNo.equals(((CashAccount) o).clientId) && !((CashAccount) o).closed)
                        this.banks.add((CashAccount) o);
            }
        refresh();
    }

    /** Redraws the list from banks. */
    public void refresh() {
        if (this.adapter == null)
            return;
        this.adapter.clear();
        for (CashAccount b : this.banks)
            this.adapter.add(b.bankNo.length() > 0 ? b.bankName + ' ' + b.bankNo : b.bankName);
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
