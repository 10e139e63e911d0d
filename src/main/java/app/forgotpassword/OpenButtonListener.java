package app.forgotpassword;

import android.view.View;

/**
 * Click listener of the one-time-password screen's open button (kind 0): opens the app that gives
 * the user's codes, as the screen's dispatcher does for it (ClickDispatcher kind 0).
 */
public final class OpenButtonListener implements View.OnClickListener {
    public final OtpFragment fragment;
    public final int kind;

    public OpenButtonListener(OtpFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        new ClickDispatcher(fragment, kind).onClick(view);
    }
}
