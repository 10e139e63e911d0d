package app.login2;

import app.res.StringIds;
import app.text.UiUtil;

/**
 * Finishes a login screen popup on the UI thread: mode 0 titles the disclaimer page just opened,
 * any other mode closes the biometric prompt's popup.
 */
public final class LoginStatusTask implements Runnable {
    public final LoginFragment owner;
    public final int mode;

    public LoginStatusTask(LoginFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 0) {
            if (owner.registerDialog != null)
                owner.registerDialog.setTitleOverride(UiUtil.getString(StringIds.LBL_DISCLAIMER));
        } else {
            owner.dismissPopup();
        }
    }
}
