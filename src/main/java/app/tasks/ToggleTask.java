package app.tasks;

import android.view.View;

import app.forgotpassword.ChangePasswordFragment;

/**
 * Runnable that shows the change-password screen's progress spinner while a request runs, and
 * keeps its OK button from being pressed again meanwhile (kind 8).
 */
public final class ToggleTask implements Runnable {
    public final ChangePasswordFragment fragment;
    public final boolean loading;
    public final int kind;

    public ToggleTask(ChangePasswordFragment fragment, boolean loading, int kind) {
        this.fragment = fragment;
        this.loading = loading;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object spinner = fragment.views.closeView;
        if (spinner instanceof View) {
            ((View) spinner).setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
        Object ok = fragment.views.titleText;
        if (ok instanceof View) {
            ((View) ok).setEnabled(!loading);
        }
    }
}
