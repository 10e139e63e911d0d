/*
 * Submits the login form from the password keyboard: only IME_ACTION_DONE calls the fragment's
 * onLastFieldReached with its login button, and returning true consumes that action while false
 * leaves any other action to default handling.
 */
package app.albetia;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {

    public final LoginBaseFragment fragment;

    public LoginEditorActionListener(LoginBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        fragment.onLastFieldReached(fragment.views.loginButton);
        return true;
    }

}
