package ui;

import android.view.View;

import app.forgotpassword.OtpFragment;

/**
 * Runnable that shows the one-time-password screen's terms button only when there is a login
 * security notice to read in the current language (kind 7).
 */
public final class FlagRunnable implements Runnable {
    public final OtpFragment fragment;
    public final Boolean flag;
    public final int kind;

    public FlagRunnable(OtpFragment fragment, Boolean flag, int kind) {
        this.fragment = fragment;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.termsButton != null) {
            fragment.views.termsButton.setVisibility(Boolean.TRUE.equals(flag) ? View.VISIBLE : View.GONE);
        }
    }
}
