package activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.LoginStockOpts;
import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.ui6.DialogListener;

/**
 * Base of the MX phone shell (app.ui.main.MainActivity): the phone host plus the application
 * object it creates screens with.
 */
public abstract class BaseActivity2 extends LoginStockOpts {
    /** The application: screen factory, server settings. */
    public AppContext appHolder = AppContext.INSTANCE;
    /** The top view of the content set with setContentView. */
    public View rootView = null;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        this.rootView = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getApplicationContext() instanceof AppContext) {
            this.appHolder = (AppContext) getApplicationContext();
        }
        // The MX shell's screens use the popup (MX) layouts and navigation.
        // The running shell sets the screen mode (phone MX/TC or workspace) the factory follows.
        app.settings2.AppConfig.getInstance().setShell(app.settings2.AppConfig.SHELL_MX);
        WorkspaceFragment.sUsePopup = true;
        DialogListener.setPopupMode(true);
        super.onCreate(savedInstanceState);
    }
}
