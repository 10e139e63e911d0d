package app.cashtransfer;

import app.login.WorkspaceFragment;

/** The input part of a cash transfer: the account it moves money for, and the amount fields. */
public class TransferFormFragment extends WorkspaceFragment {

    /** Picks the account the form works on; null clears it. */
    public final void setAccount(String account) {
        accountNo = account;
    }
}
