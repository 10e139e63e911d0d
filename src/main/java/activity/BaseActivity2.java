package activity;

import android.os.Bundle;

import app.callbacks.LoginStockOpts;
import app.res.AppContext;

/**
 * Base of the MX phone shell (app.ui.main.MainActivity): the phone host plus the application
 * object it creates screens with.
 */
public abstract class BaseActivity2 extends LoginStockOpts {
    /** The application: screen factory, server settings. */
    public AppContext appHolder = AppContext.INSTANCE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getApplicationContext() instanceof AppContext) {
            this.appHolder = (AppContext) getApplicationContext();
        }
        super.onCreate(savedInstanceState);
    }
}
