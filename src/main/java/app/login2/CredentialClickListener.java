package app.login2;

import android.text.InputType;
import android.view.View;

import app.text.UiUtil;

/**
 * The derivatives login screen's credential buttons: action 0 logs in with what was typed; any
 * other action shows or hides the password (passwordHidden) and reapplies the input type.
 */
public final class CredentialClickListener implements View.OnClickListener {
    public final LoginFragment owner;
    public final int action;

    public CredentialClickListener(LoginFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        LoginFragment owner = this.owner;
        if (this.action == 0) {
            owner.onLoginClick(v);
            return;
        }
        // Hidden gives 128|0x80001, shown 144|0x80001 (the flags applyTheme uses).
        owner.passwordHidden = !owner.passwordHidden;
        if (owner.views.passwordInput != null) {
            owner.views.passwordInput.setInputType((owner.passwordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT);
        }
        UiUtil.runOnUi(new app.order.ui2.VisibilityUpdater(owner, !owner.passwordHidden, 4));
    }
}
