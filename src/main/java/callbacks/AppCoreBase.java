package callbacks;

import android.os.Bundle;

import app.callbacks.LoginStockOpts;
import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.ui6.DialogListener;
import app.text.UiUtil;

import com.taltelin.mobilecore.AppCoreDelegate;

/**
 * Base of the TC phone shell (RootTCViewCtrl): the phone host plus the app's core delegate,
 * which gives it the screen factory and server settings and is told about its lifecycle.
 */
public abstract class AppCoreBase extends LoginStockOpts {
    /** The app core: lifecycle bookkeeping, screen factory, server settings. */
    public AppCoreDelegate appCore = AppContext.delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppContext.delegate == null) {
            AppContext app = getApplicationContext() instanceof AppContext
                    ? (AppContext) getApplicationContext() : AppContext.INSTANCE;
            AppContext.delegate = new AppCoreDelegate(app);
        }
        this.appCore = AppContext.delegate;
        // The TC shell's screens use the TC layouts and overlay frame.
        // The running shell sets the screen mode (phone MX/TC or workspace) the factory follows.
        app.settings2.AppConfig.getInstance().setShell(app.settings2.AppConfig.SHELL_TC);
        WorkspaceFragment.sUsePopup = false;
        DialogListener.setPopupMode(false);
        super.onCreate(savedInstanceState);
    }

    /** Text of a label key in the current language. */
    public String getLabel(int key) {
        return UiUtil.getLabel(key);
    }
}
