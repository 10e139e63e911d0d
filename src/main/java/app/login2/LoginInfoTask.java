package app.login2;

import android.widget.TextView;

/**
 * Shows the derivatives / stock options login texts on the UI thread: the title, the subtitle
 * (when given) and the user id and password labels of the current mode.
 */
public final class LoginInfoTask implements Runnable {
    public final LoginFragment owner;
    public final String title;
    public final String subtitle;
    public final String userIdLabel;
    public final String passwordLabel;

    public LoginInfoTask(LoginFragment owner, String title, String subtitle, String userIdLabel, String passwordLabel) {
        this.owner = owner;
        this.title = title;
        this.subtitle = subtitle;
        this.userIdLabel = userIdLabel;
        this.passwordLabel = passwordLabel;
    }

    private static void set(Object view, String text) {
        if (view instanceof TextView && text != null)
            ((TextView) view).setText(text);
    }

    @Override
    public final void run() {
        set(owner.views.titleText, title);
        set(owner.views.subtitleText, subtitle);
        set(owner.views.userIdLabel, userIdLabel);
        set(owner.views.passwordLabel, passwordLabel);
        if (owner.views.userIdInput instanceof TextView && userIdLabel != null)
            ((TextView) owner.views.userIdInput).setHint(userIdLabel);
        if (owner.views.passwordInput instanceof TextView && passwordLabel != null)
            ((TextView) owner.views.passwordInput).setHint(passwordLabel);
    }
}
