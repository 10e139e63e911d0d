package app.cashtransfer;

import v1.AccountItem;

/**
 * Cash transfer screen whose account is picked from a list (AccountSelectLayout): the picked
 * account becomes the screen's account, and the picker dialog closes.
 */
public class TransferFragment extends CashTransferFragment {
    public AccountItem selectedAccount = null;

    public TransferFragment() {
        super();
    }

    /** Shows the picked account's transfer data. */
    public void refreshSelection() {
        selectAccount(selectedAccount != null ? selectedAccount.accountNo : null);
    }
}
