package app.callbacks;

import android.content.Intent;

import app.login.WorkspaceFragment;
import app.res.RootActivity;
import app.settings2.AppConfig;
import app.ui6.DialogListener;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * The splash's hand-off (kind 0): opens the shell the settings choose and closes the splash.
 * MX settings (or the popup switch) open the MX phone shell, the workspace setting the workspace
 * shell, anything else the TC phone shell. The screens' layout switches are set to match first.
 */
public final class DelayedProceedRunnable implements Runnable {
    /** Intent extra: whether the fingerprint check passed (false when it failed or was skipped). */
    public static final String EXTRA_BIOMETRIC = "BiometricPassed";

    public final SplashBaseActivity activity;
    public final boolean authenticated;
    public final int kind;

    public DelayedProceedRunnable(SplashBaseActivity activity, boolean authenticated, int kind) {
        this.activity = activity;
        this.authenticated = authenticated;
        this.kind = kind;
    }

    /** The shell class the settings choose. */
    public static Class<?> shellFor(AppConfig settings) {
        if (settings.mxEnabled) {
            return app.ui.main.MainActivity.class;
        }
        if (settings.isWorkspace()) {
            return RootActivity.class;
        }
        return RootTCViewCtrl.class;
    }

    @Override
    public void run() {
        SplashBaseActivity a = this.activity;
        if (a == null || a.isFinishing()) {
            return;
        }
        AppConfig settings = AppConfig.getInstance();
        Class<?> shell = shellFor(settings);
        boolean mx = shell == app.ui.main.MainActivity.class;
        WorkspaceFragment.sUsePopup = mx;
        DialogListener.setPopupMode(mx);
        DialogListener.isTablet = settings.isWorkspace();
        Intent intent = new Intent(a, shell);
        intent.putExtra(EXTRA_BIOMETRIC, this.authenticated);
        a.startActivity(intent);
        a.finish();
    }
}
