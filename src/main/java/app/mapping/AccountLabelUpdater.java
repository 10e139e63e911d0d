package app.mapping;

import android.view.View;

/**
 * Shows the current account on a cell view's account panel: the caption and the account id, and
 * the account selector only when there is more than one account to pick from. In the two-point
 * screen mode the caption is left out to save room.
 */
public final class AccountLabelUpdater implements Runnable {

    public final CellViewCtrl owner;
    public final String caption;
    public final String accountId;
    public final boolean multiAccount;
    public final boolean twoPointMode;

    public AccountLabelUpdater(CellViewCtrl owner, String caption, String accountId,
            boolean multiAccount, boolean twoPointMode) {
        this.owner = owner;
        this.caption = caption;
        this.accountId = accountId;
        this.multiAccount = multiAccount;
        this.twoPointMode = twoPointMode;
    }

    @Override
    public final void run() {
        if (owner.accountIdCaption != null) {
            owner.accountIdCaption.setText(caption != null ? caption : "");
            owner.accountIdCaption.setVisibility(twoPointMode ? View.GONE : View.VISIBLE);
        }
        if (owner.accountIdValue != null) {
            owner.accountIdValue.setText(accountId != null ? accountId : "");
        }
        if (owner.selectAccountView != null) {
            owner.selectAccountView.setVisibility(multiAccount ? View.VISIBLE : View.INVISIBLE);
            owner.selectAccountView.setEnabled(multiAccount);
        }
    }
}
