package core;

import app.profile.ChangePasswordRunnable;
import app.profile.UserProfileScreen;
import app.text.UiUtil;

/**
 * Work handed to a dialog button and run when it is pressed, chosen by kind. Kind 15: the profile
 * screen's equity account dialog was confirmed, so the equity session's stored tokens are cleared
 * (ChangePasswordRunnable mode 2, in the background).
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 15:
                UiUtil.runInBackground(new ChangePasswordRunnable((UserProfileScreen) this.target, 2));
                return;
            default:
                return;
        }
    }
}
