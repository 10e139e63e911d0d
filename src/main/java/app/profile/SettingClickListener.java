/*
 * Mode 0 makes the click go back from the profile screen; any other mode queues a mode-1
 * RefreshRunnable with runOnMain, which clears the derivatives credentials, logs that session out
 * and goes back.
 */
package app.profile;

import android.view.View;

import app.text.UiUtil;

// Click handler; mode selects the action.
public final class SettingClickListener implements View.OnClickListener {

    public final int mode;
    public final UserProfileScreen owner;

    public SettingClickListener(final UserProfileScreen owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        switch (mode) {
            case 0:
                owner.navigateBack();
                break;
            default:
                UiUtil.runOnMain(new RefreshRunnable(owner, 1));
                break;
        }
    }
}
