package app.ui4;

import android.widget.BaseAdapter;


/**
 * UI-thread step posted by the login screen and the news list: kind picks what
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
