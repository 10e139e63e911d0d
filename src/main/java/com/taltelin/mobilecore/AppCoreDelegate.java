package com.taltelin.mobilecore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;

import app.callbacks.AlertBar;
import app.callbacks.LoginStockOpts;
import app.config.ServerConfig;
import app.core.ScreenFactory;
import app.data.ResponseListener;
import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.settings2.TradeSessionState;

import navigation.ScreenNavigator;

/**
 * Follows the activities of the app (which one is on screen, which shell navigates) and holds
 * the app-level helpers the activities share: the update information from the config, the open
 * workspace screens and the response listener of the network layer.
 */
public final class AppCoreDelegate implements Application.ActivityLifecycleCallbacks {

    /** Where a newer version of the app can be fetched. */
    public static final class UpdateInfo {
        public String baseVersion = null;
        public String latestVersion = null;
        public String updateUrl = null;
    }

    /** Time the app has run in the foreground, summed by the 1-second check timer (DispatchTimerTask 1). */
    public static final class CoreState {
        public long elapsedMillis = 0L;

        public synchronized void addElapsed(long millis) {
            if (millis > 0)
                this.elapsedMillis += millis;
        }
    }

    public final AppContext app;
    public final CoreState coreState = new CoreState();
    public final UpdateInfo updateInfo = new UpdateInfo();
    /** Screens open in the workspace shell. */
    public final ArrayList<WorkspaceFragment> workspaceManager = new ArrayList<>();
    public final TradeSessionState sessionState = TradeSessionState.getInstance();
    public ResponseListener responseListener = null;
    /** The shell that navigates (MX, TC or workspace), once one is created. */
    public ScreenNavigator navigator = null;
    public final Date lastCheckTime = android.support.v4.media.g_2.newEmptyDate();
    /** Activities created and not yet destroyed, oldest first. */
    public final ArrayList<Activity> activities = new ArrayList<>();
    public Activity resumedActivity = null;
    /** The stock-options capable shell on screen (last resumed), or null; both names are one shell. */
    public LoginStockOpts loginStockOpts = null;
    public LoginStockOpts stockOptsLogin = null;
    /** The alert strip the shell shows messages in, once a shell sets one. */
    public AlertBar alertBar = null;

    /** The app's screen factory and server settings, for the shells. */
    public final ScreenFactory fragmentFactory;
    public final ServerConfig serverConfig = ServerConfig.getInstance();

    /** Set while the app waits on a system dialog (permissions) over the splash. */
    public boolean waiting = false;

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public AppCoreDelegate(AppContext app) {
        this.app = app;
        this.fragmentFactory = app != null ? app.fragmentFactory : new ScreenFactory();
    }

    /** Copies the update fields of the config XML. */
    public void applyConfig(ServerConfig cfg) {
        this.updateInfo.baseVersion = cfg.appBaseVersion;
        this.updateInfo.latestVersion = cfg.appLatestVersion;
        this.updateInfo.updateUrl = cfg.appUpdateUrl;
    }

    private void track(Activity activity) {
        synchronized (this.activities) {
            if (!this.activities.contains(activity)) {
                this.activities.add(activity);
            }
        }
        if (activity instanceof ScreenNavigator) {
            this.navigator = (ScreenNavigator) activity;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        track(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        track(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        track(activity);
        this.resumedActivity = activity;
        if (activity instanceof LoginStockOpts) {
            this.loginStockOpts = this.stockOptsLogin = (LoginStockOpts) activity;
        }
        AppContext.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.resumedActivity == activity) {
            this.resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this.activities) {
            this.activities.remove(activity);
        }
        if (this.navigator == activity) {
            this.navigator = null;
        }
        if (this.loginStockOpts == activity) {
            this.loginStockOpts = this.stockOptsLogin = null;
            this.alertBar = null;
        }
        if (AppContext.currentActivity == activity) {
            AppContext.currentActivity = null;
        }
        if (this.app != null && this.app.rootActivity == activity) {
            this.app.rootActivity = null;
        }
        if (this.app != null && this.app.currentHost == activity) {
            this.app.currentHost = null;
        }
    }
}
