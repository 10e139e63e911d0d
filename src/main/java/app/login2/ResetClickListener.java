/*
 * Handles two clicks for a LoginFragment2, picked by a fixed code. Code 0 wipes the owner's
 * session token and saved credentials and then notifies its listener. Any other code starts
 * biometric authentication, using the localized biometric label as its text.
 */
package app.login2;

import android.view.View;

import app.login.FragmentListener;
import app.res.StringIds;
import app.text.UiUtil;

public final class ResetClickListener implements View.OnClickListener
{
    public final int action;
    public final LoginFragment2 owner;

    public ResetClickListener(LoginFragment2 owner, int action)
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
                owner.sessionToken = null;
                owner.savedUserId = null;
                owner.savedPassword = null;

                // The UI task is only posted, so the listener call below runs before it; with no
                // listener, only the clearing and the task happen.
                UiUtil.runOnUi(new PostLoginTask(owner, 1));

                FragmentListener listener = owner.listener;

                if (listener != null)
                    listener.onActionRequested(owner);
                break;

            default:
                owner.startBiometricAuth(UiUtil.getString(StringIds.LBL_BIOMETRIC));
        }
    }
}
