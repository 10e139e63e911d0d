package app.callbacks;

import android.view.View;

import app.login2.LoginFragment;

/**
 * Shows the login screen's biometric row when biometric login is set up for the current mode
 * and hides it otherwise (kind 1, the only kind made).
 */
public final class BiometricButtonUpdater implements Runnable {
    public final LoginFragment fragment;
    public final boolean enabled;
    public final int kind;

    public BiometricButtonUpdater(LoginFragment fragment, boolean enabled, int kind) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.views.buttonRow != null) {
            fragment.views.buttonRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (fragment.views.thumbImage != null) {
            fragment.views.thumbImage.setVisibility(enabled ? View.VISIBLE : View.GONE);
            fragment.views.thumbImage.setEnabled(enabled);
        }
    }
}
