/*
 * Applies a precomputed set of hint styles to the three inputs of ForgotPasswordFragment. Each
 * input gets its hint text and a hint color: red when flagged, normalColor otherwise. When
 * useBackground is set, each input also gets the error or normal background resource.
 * updateFieldHints builds the runnable and posts it to the UI thread, where view changes belong.
 * All values are fixed at construction; only the view references are read when it runs.
 */
package app.login2;

import android.graphics.Color;
import android.widget.TextView;

public final class HintStyleUpdater implements Runnable {
    public final ForgotPasswordFragment fragment;
    public final boolean loginIdError;
    public final int normalColor;
    public final String loginIdHint;
    /**
     * False in popup mode, where input backgrounds are left untouched.
     */
    public final boolean useBackground;
    public final int errorBackground;
    public final int normalBackground;
    public final boolean emailError;
    public final String emailHint;
    public final boolean hkidError;
    public final String hkidHint;

    public HintStyleUpdater(ForgotPasswordFragment fragment, boolean loginIdError, int normalColor, String loginIdHint, boolean useBackground, int errorBackground, int normalBackground, boolean emailError, String emailHint, boolean hkidError, String hkidHint) {
        this.fragment = fragment;
        this.loginIdError = loginIdError;
        this.normalColor = normalColor;
        this.loginIdHint = loginIdHint;
        this.useBackground = useBackground;
        this.errorBackground = errorBackground;
        this.normalBackground = normalBackground;
        this.emailError = emailError;
        this.emailHint = emailHint;
        this.hkidError = hkidError;
        this.hkidHint = hkidHint;
    }

    @Override
    public final void run() {
        // Views are read at run time, so a field that is still null then, because the layout is
        // not inflated or lacks that id, is skipped.
        ViewRefs views = this.fragment.views;
        TextView loginIdInput = views.loginIdInput;
        int normalColor = this.normalColor;
        boolean useBackground = this.useBackground;
        int errorBackground = this.errorBackground;
        int normalBackground = this.normalBackground;
        // Red is used for the hint of a missing field
        if (loginIdInput != null) {
            boolean loginIdError = this.loginIdError;
            loginIdInput.setHintTextColor(loginIdError ? Color.RED : normalColor);
            loginIdInput.setHint(this.loginIdHint);
            // Example: a flagged field with useBackground true gets errorBackground; with
            // useBackground false, only its hint color and text change.
            if (useBackground) {
                loginIdInput.setBackgroundResource(loginIdError ? errorBackground : normalBackground);
            }
        }
        TextView emailInput = views.emailInput;
        if (emailInput != null) {
            boolean emailError = this.emailError;
            emailInput.setHintTextColor(emailError ? Color.RED : normalColor);
            emailInput.setHint(this.emailHint);
            if (useBackground) {
                emailInput.setBackgroundResource(emailError ? errorBackground : normalBackground);
            }
        }
        TextView ssidInput = views.ssidInput;
        if (ssidInput != null) {
            boolean hkidError = this.hkidError;
            ssidInput.setHintTextColor(hkidError ? Color.RED : normalColor);
            ssidInput.setHint(this.hkidHint);
            if (useBackground) {
                ssidInput.setBackgroundResource(hkidError ? errorBackground : normalBackground);
            }
        }
    }
}
