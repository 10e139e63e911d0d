package app.order.ui2;

import android.view.View;

import app.login2.LoginFragment2;

/**
 * Runnable that shows the login screen's biometric login button only when biometric login is set
 * up for the stored account (kind 5).
 */
public final class StateToggleTask implements Runnable {
    public final LoginFragment2 fragment;
    public final boolean visible;
    public final int kind;

    public StateToggleTask(LoginFragment2 fragment, boolean visible, int kind) {
        this.fragment = fragment;
        this.visible = visible;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.views.biometricLayout != null) {
            fragment.views.biometricLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
