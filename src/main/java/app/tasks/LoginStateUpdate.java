package app.tasks;

import app.trade.amend.AmendOrderFragment;
import app.trade.amend.ScreenViews;

/**
 * Shows a screen's login state on the UI thread. Kind 9 (amend screen): pull-to-refresh works only
 * while logged in, and a logged-out screen stops its spinner.
 */
public final class LoginStateUpdate implements Runnable {
    public final Object target;
    public final boolean loggedIn;
    public final int kind;

    public LoginStateUpdate(Object target, boolean loggedIn, int kind) {
        this.target = target;
        this.loggedIn = loggedIn;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 9 && target instanceof AmendOrderFragment) {
            ScreenViews views = ((AmendOrderFragment) target).views;
            if (views.refreshLayout != null) {
                views.refreshLayout.setEnabled(loggedIn);
                if (!loggedIn)
                    views.refreshLayout.setRefreshing(false);
            }
        }
    }
}
