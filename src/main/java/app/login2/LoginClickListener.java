/*
 * Routes a click to one of two actions on a LoginFragment2, chosen by a fixed code. The listener
 * keeps no state of its own: it flips and reads the owner's passwordHidden and views, so every
 * listener built for one owner shares a single flag.
 */
package app.login2;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import app.ui.click.VisibilityUpdater;
import app.text.UiUtil;

/**
 * Action 0 logs in (onLastFieldReached); any other action toggles passwordHidden and reapplies the
 * input type to newPasswordInput.
 */
public final class LoginClickListener implements View.OnClickListener
{
    public final int action;
    public final LoginFragment2 owner;

    public LoginClickListener(LoginFragment2 owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        int action = this.action;
        LoginFragment2 owner = this.owner;

        switch (action)
        {
            case 0:
                owner.onLastFieldReached(v);
                break;

            default:
                owner.passwordHidden = !owner.passwordHidden;
                // The variation is combined with TYPE_CLASS_TEXT and the no-suggestions flag, so
                // the field stays plain text input whether it is masked or visible.
                int flags = (owner.passwordHidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT;
                TextView passwordInput = owner.views.newPasswordInput;
                if (passwordInput != null)
                    passwordInput.setInputType(flags);

                // The inverse of the new flag goes to VisibilityUpdater with code 4, which runs on
                // the UI thread.
                boolean shown = !owner.passwordHidden;
                UiUtil.runOnUi(new VisibilityUpdater(owner, shown, 4));
                break;
        }
    }
}
