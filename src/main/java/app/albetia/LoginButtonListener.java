package app.albetia;

import android.view.View;

/**
 * The login screen's buttons: kind 1 logs in with the entered id and password, kind 2 opens the
 * broker's contact page (contactUrl, from the server settings; nothing when unset), kind 0 empties
 * the password field.
 */
public final class LoginButtonListener implements View.OnClickListener {
    /** The contact page's address. */
    public static String contactUrl = null;

    public final LoginRootFragment fragment;
    public final int kind;

    public LoginButtonListener(LoginRootFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                if (fragment.loginIdField != null && fragment.passwordField != null)
                    fragment.onLastFieldReached(view);
                break;
            case 2:
                fragment.openLoginDialog(contactUrl, view);
                break;
            default:
                if (fragment.passwordField != null) {
                    fragment.passwordField.setText("");
                    fragment.passwordField.requestFocus();
                }
                break;
        }
    }
}
