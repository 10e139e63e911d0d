/*
 * Mode 0 turns the click into the same teardown as ClearRunnable mode 1, queued with runOnMain
 * rather than run inside the click; any other mode opens the DerivativesChangePassword screen with
 * null arguments.
 */
package app.profile;

import android.view.View;

import app.data2.ScreenId;
import app.text.UiUtil;

// Simple click dispatcher for password-management actions.
public final class PasswordClickListener implements View.OnClickListener {

    public final int mode;
    public final UserProfileScreen owner;

    public PasswordClickListener(final UserProfileScreen owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                UiUtil.runOnMain(new ClearRunnable(owner, 1));
                break;
            default:
                owner.navigateTo(ScreenId.DerivativesChangePassword, null);
                break;
        }
    }
}
