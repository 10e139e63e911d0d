package app.login2;

import android.view.View;

import app.res.StringIds;
import app.text.UiUtil;

/**
 * The derivatives login screen's other buttons: action 0 (back) closes the screen through its
 * listener; any other action (the fingerprint row) starts the fingerprint prompt, whose success
 * logs in with the stored credentials.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final LoginFragment owner;
    public final int action;

    public NavigationClickListener(LoginFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LoginFragment owner = this.owner;
        if (this.action == 0) {
            owner.hideKeyboard(v);
            if (owner.listener != null) {
                owner.listener.dismissFragment(owner);
            }
            return;
        }
        owner.startBiometricAuth(UiUtil.getString(StringIds.LBL_BIOMETRIC));
    }
}
