package app.ui4;

import android.widget.BaseAdapter;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * UI-thread step posted by the login and bottom bar screens and the news list: kind picks what
 * the target is (see each case).
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // News list: the adapter's rows were replaced.
                ((BaseAdapter) this.target).notifyDataSetChanged();
                return;
            case 9: {
                // Bottom bar: the colour theme changed.
                app.login.BottomAreaFragment f = (app.login.BottomAreaFragment) this.target;
                if (f.bottomArea != null) {
                    f.bottomArea.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_BOTTOM));
                }
                return;
            }
            case 13: {
                // Workspace login: the login button sends the entered id and password.
                app.albetia.LoginRootFragment f = (app.albetia.LoginRootFragment) this.target;
                if (f.loginIdField != null && f.passwordField != null) {
                    f.onLastFieldReached(f.loginIdField);
                }
                return;
            }
            default:
                return;
        }
    }
}
