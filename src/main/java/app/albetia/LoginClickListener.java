/*
 * Click handler for LoginRootFragment where kind picks the action: kind 0 runs UiRunnable with
 * code 13 through UiUtil.runTask on the fragment's activity, and any other kind empties the login
 * id field and focuses it.
 */
package app.albetia;

import android.view.View;

import app.text.UiUtil;

import app.ui4.UiRunnable;

public final class LoginClickListener implements View.OnClickListener {

    public final int kind;

    public final LoginRootFragment fragment;

    public LoginClickListener(LoginRootFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                UiUtil.runTask(new UiRunnable(13, fragment), fragment.activity);
                break;
            }
            default: {
                // Does nothing when the fragment's layout has no login id field.
                if (fragment.loginIdField != null) {
                    fragment.loginIdField.setText("");
                    fragment.loginIdField.requestFocus();
                }
                break;
            }
        }
    }

}
