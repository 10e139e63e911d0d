package app.albetia;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the broker login screen's login from the password field's Done key, as the login
 * button would; other editor actions are left to the default handling.
 */
public final class PasswordEditorListener implements TextView.OnEditorActionListener {
    public final LoginRootFragment fragment;

    public PasswordEditorListener(LoginRootFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        this.fragment.onLastFieldReached(this.fragment.loginButton);
        return true;
    }
}
