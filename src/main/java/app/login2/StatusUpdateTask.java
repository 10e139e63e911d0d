/*
 * A Runnable that carries one deferred UI step for a LoginFragment2. Code 0 sets the info dialog's
 * title to the device-registration label when the dialog exists, and every other code dismisses
 * the owner's popup.
 */
package app.login2;

import app.browser.BrowserFragment;
import app.res.StringIds;
import app.text.UiUtil;

public final class StatusUpdateTask implements Runnable
{
    public final int action;
    public final LoginFragment2 owner;

    public StatusUpdateTask(LoginFragment2 owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        int action = this.action;
        LoginFragment2 owner = this.owner;

        switch (action)
        {
            case 0:
                BrowserFragment dialog = owner.infoDialog;
                // Without a dialog, code 0 does nothing.
                if (dialog != null)
                    dialog.setTitleOverride(UiUtil.getString(StringIds.LBL_REG_DEVICE));
                break;

            default:
                owner.dismissPopup();
        }
    }
}
