package ui;

import android.view.View;

import app.forgotpassword.OtpFragment;

/**
 * Runnable run when the one-time-password method changes (kind 16): the button that opens the
 * authenticator app shows only for a soft-token method.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final OtpFragment fragment;

    public ActionRunnable(int kind, OtpFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.views.openButton != null) {
            fragment.views.openButton.setVisibility(fragment.isSoftTokenMode() ? View.VISIBLE : View.GONE);
        }
    }
}
