package app.forms;

import app.login2.LoginFragment;

/**
 * Runnable that fills the login form's user id and password fields (kind 1 = the derivatives
 * login form); a null value leaves its field empty.
 */
public final class CredentialsFillTask implements Runnable {
    public final LoginFragment fragment;
    public final String userId;
    public final String password;
    public final int kind;

    public CredentialsFillTask(LoginFragment fragment, String userId, String password, int kind) {
        this.fragment = fragment;
        this.userId = userId;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.userIdInput != null) {
            fragment.views.userIdInput.setText(userId == null ? "" : userId);
        }
        if (fragment.views.passwordInput != null) {
            fragment.views.passwordInput.setText(password == null ? "" : password);
        }
    }
}
