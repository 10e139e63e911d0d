/*
 * Runs the launch splash screen. attachBaseContext loads the shared delegate and config, onCreate
 * builds the layout and biometric prompt, and each onResume resets the start time, restarts a
 * one-second polling timer and listens for theme changes. checkUpdateAndProceed either shows an
 * update overlay fragment, takes the biometric path, or moves on through proceedAfterDelay.
 * proceedAfterDelay and dismissSplash share the launched flag, so the app moves on at most once
 * per resume. The timer is stopped whenever the splash moves on, pauses, is destroyed or
 * biometrics fail.
 */
package com.taltelin.mobilecore.tcuicore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.emoji2.text.x_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import app.callbacks.BiometricCallback;
import app.callbacks.DelayedProceedRunnable;
import app.callbacks.LogScreen;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.permission.PermissionHelper;
import app.res.AppContext;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.ui.binding.ViewHolder;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.util.ByteUtils;
import app.welcome.WelcomeFragment;

import com.taltelin.mobilecore.AppCoreDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.Executors;

public class SplashBaseActivity extends FragmentActivity implements DataListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * Holder slots keep the splash views found in onCreate; leftView holds the splash image that
     * applySplashBackground swaps.
     */
    public final ViewHolder viewHolder = new ViewHolder((Object) null);
    public final ArrayList<QuoteField> cfgStatuses = new ArrayList<>();
    public WelcomeFragment overlayFragment;
    public androidx.biometric.BiometricPrompt biometricHelper = null;
    public AppCoreDelegate appDelegate;
    public Date startTime;
    public Timer otpTimer;
    public AppConfig settings;
    public TradeSessionState config;
    public Bundle savedInstanceState;
    public boolean shownMobileX = false;
    public boolean overlayShown = false;
    public boolean launched = false;
    public boolean showUpdateCheck = false;
    public boolean permissionsGranted = false;

    /**
     * Opens the delegate's update URL in a view intent, used from the update overlay path; nothing
     * is started when Uri.parse gives null.
     */
    public static void openUpdateUrl(SplashBaseActivity activity) {
        String url = activity.appDelegate.updateInfo.updateUrl;

        f_2.logError("SplashBaseActivity", "Open UpdateApp URL: [%s]", url);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        if (null != uri) {
            browserIntent.setData(uri);
            activity.startActivity(browserIntent);
        }
    }

    public static int compareVersions(String v1, String v2) {
        if (f_2.isNullOrEmpty(v2)) return -1;
        if (f_2.isNullOrEmpty(v1)) return 1;

        int compareResults = 0;
        String[] v1p = v1.split("\\.");
        String[] v2p = v2.split("\\.");

        for (int i = 0; i < 4; ++i) {
            short v1v = 0;
            short v2v = 0;

            if (i < v1p.length) v1v = ByteUtils.parseShort(v1p[i], (short) 0);
            if (i < v2p.length) v2v = ByteUtils.parseShort(v2p[i], (short) 0);

            if (v1v != v2v) {
                compareResults = v1v > v2v ? -1 : 1;
                break;
            }
        }
        return compareResults;
    }

    //CREATE AND DESTROY
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // These fields are filled here, before onCreate, because onCreate and the later lifecycle
        // methods read settings and config.
        this.appDelegate = AppContext.delegate;
        this.config = TradeSessionState.getInstance();
        this.settings = AppConfig.getInstance();

        if (this.settings.mxEnabled) {
            this.showUpdateCheck = true;
        }

        // Cleared first so a repeated call leaves exactly these seven status fields, not
        // duplicates.
        synchronized (this.cfgStatuses) {
            this.cfgStatuses.clear();
            this.cfgStatuses.add(QuoteField.CfgInfoStatus);
            this.cfgStatuses.add(QuoteField.CfgInfoSTSStatus);
            this.cfgStatuses.add(QuoteField.CfgInfoSpreadTableStatus);
            this.cfgStatuses.add(QuoteField.CfgInfoTRStatus);
            this.cfgStatuses.add(QuoteField.CfgNewsStatus);
            this.cfgStatuses.add(QuoteField.CfgRicMappingtStatus);
            this.cfgStatuses.add(QuoteField.CfgG2FFStatus);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved look is the activity's theme before its content is inflated.
        setTheme(UiUtil.themeStyle(UiUtil.currentTheme()));
        super.onCreate(savedInstanceState);
        // The device's biometric manager decides whether fingerprint login is offered (profile).
        this.settings.biometricAvailable = new androidx.biometric.BiometricManager(new androidx.biometric.BiometricManager.DefaultInjector(this, 0)).canAuthenticate() == 0;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Copies the stored display metrics into this activity's resources so dimensions resolve
        // the same way on the splash.
        getResources().getDisplayMetrics().setTo(this.settings.displayMetrics);
        // Android accepts requestWindowFeature only before content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.settings.mxEnabled ? LayoutIds.mx_splash_base_activity : LayoutIds.splash_base_activity);

        this.viewHolder.titleText = this.findViewById(ViewIds.txt_PctProcess);
        this.viewHolder.keyCallback = this.findViewById(ViewIds.progressBar);
        this.viewHolder.leftView = this.findViewById(ViewIds.imgView_splash);
        this.viewHolder.contentView = this.findViewById(ViewIds.viewBar);
        this.viewHolder.rightView = this.findViewById(ViewIds.viewOverlay);

        {
            View viewBar = this.viewHolder.contentView;
            if (null != viewBar) {
                // BlendModeColorFilter needs API 29. Older versions use the PorterDuff form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    viewBar.getBackground().setColorFilter(new BlendModeColorFilter(Color.WHITE, BlendMode.LIGHTEN));
                } else {
                    viewBar.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN);
                }
            }
        }

        // The prompt reports through BiometricCallback on a single-thread executor, so its
        // callbacks do not arrive on the main thread.
        if (null == this.biometricHelper) {
            this.biometricHelper = new androidx.biometric.BiometricPrompt(this, Executors.newSingleThreadExecutor(), new BiometricCallback(0, this));
        }

        // Kept for onAttachedToWindow, which hands it to the delegate's onActivityCreated.
        this.savedInstanceState = savedInstanceState;
        AppContext.currentActivity = this;

        // start run-time permission request
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
                && !this.shouldShowRequestPermissionRationale("112")) {
            // On API 33 and up the request happens once here. Older versions ask again in every
            // onResume instead.
            this.requestStartupPermissions();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The biometric prompt is cancelled and the timer stopped so neither calls back into a
        // destroyed activity.
        this.appDelegate.onActivityDestroyed(this);

        if (null != this.biometricHelper) {
            this.biometricHelper.cancelAuthentication();
            this.biometricHelper = null;
        }
        this.stopOtpTimer();
    }

    public final void checkUpdateAndProceed() {
        String latestVer = this.settings.latestVersion;
        String serverVer = this.config.pendingBrokerId;

        // show the overlay fragment instead of proceeding
        if (this.showUpdateCheck
                && (f_2.isNullOrEmpty(latestVer) && !f_2.isNullOrEmpty(serverVer)
                        || !f_2.isNullOrEmpty(latestVer) && !f_2.isNullOrEmpty(serverVer) && SplashBaseActivity.compareVersions(latestVer, serverVer) > 0)) {
            // The fragment is created once and reused. It is added only when the overlay container
            // is empty, so repeated calls do not stack copies on the back stack.
            if (null == this.overlayFragment) {
                this.overlayFragment = new WelcomeFragment();
                this.overlayFragment.activity = this;
            }

            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if (fragmentManager.findFragmentById(ViewIds.viewOverlay) == null) {
                FragmentManager transactionManager = this.getSupportFragmentManager();
                androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(transactionManager);
                transaction.addToBackStack(null);
                transaction.replace(ViewIds.viewOverlay, this.overlayFragment);
                transaction.commit();
            }
        } else {
            boolean needsAuth = this.config.needsBiometric;
            if (needsAuth) {
                // The biometric path is posted to the main thread through x_2 instead of moving on
                // directly.
                UiUtil.runOnMain(new x_2(12, this));
            } else {
                // In this branch needsAuth is false, so the argument is true.
                this.proceedAfterDelay(
                        !this.settings.biometricOverride || !needsAuth);
            }
        }
    }

    public final void proceedAfterDelay(boolean firstTime) {
        // Guarded by launched, which onResume resets, so only the first call after a resume
        // schedules the move on.
        if (this.launched) return;

        this.launched = true;

        // Whole seconds since startTime, which onResume sets, so this needs onResume to have run
        // first. Example: 1.4 s elapsed gives 1, which is not over 2, so a further 2000 ms delay
        // is used. 3 s elapsed gives no delay.
        int diff = (int) ((g_2.now().getTime() - this.startTime.getTime()) / 1000 % 60);

        int delaySeconds = diff > 2 ? 0 : 2;

        final Handler handler = new Handler(Looper.getMainLooper());
        final int delay = delaySeconds * 1000;

        handler.postDelayed(new DelayedProceedRunnable(this, firstTime, 0), delay);

        // Polling ends as soon as the move on is scheduled.
        this.stopOtpTimer();
    }

    /** A tap on the splash: it goes on to the app without waiting for the rest of the delay. */
    public final void dismissSplash() {
        // Setting launched here also makes a later proceedAfterDelay return at once.
        if (this.launched) return;
        this.launched = true;
        new Handler(Looper.getMainLooper()).post(new DelayedProceedRunnable(this, false, 0));
        this.stopOtpTimer();
    }

    public final void requestStartupPermissions() {
        ArrayList<String> permissions = new ArrayList<>();

        // POST_NOTIFICATIONS is checked only on API 33 and up. Only permissions not yet granted
        // are requested, and an empty list marks everything as granted at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && this.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissions.size() > 0) {
            // 1000 is the request code that onRequestPermissionsResult matches.
            PermissionHelper.requestPermissions(1000, this, permissions.toArray(new String[0]));
        } else {
            this.permissionsGranted = true;
        }
    }

    public final void startOtpTimer() {
        // At most one timer runs. stopOtpTimer nulls the field so a later start can create a fresh
        // one.
        if (this.otpTimer != null) return;

        this.otpTimer = new Timer("OTPTimer_Second");
        // LogScreen runs at once and then every 1000 ms on the timer's own thread.
        this.otpTimer.schedule(new LogScreen(this, 0), 0, 1000);
    }

    public final void stopOtpTimer() {
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
            this.otpTimer = null;
        }
    }

    /** The fingerprint check failed: progress polling stops while the error is shown. */
    public final void onBiometricError() {
        this.stopOtpTimer();
    }

    public final void applySplashBackground(ColorTheme colorTheme) {
        if (this.settings.mxEnabled) {
            // Only the mx layout swaps images: the Black theme takes the _b drawable, and every
            // other theme takes _w.
            int resId = colorTheme == ColorTheme.Black ? DrawableIds.bg_welcome1_b : DrawableIds.bg_welcome1_w;
            ImageView imageView = (ImageView) this.viewHolder.leftView;
            if (null != imageView) {
                imageView.setImageResource(resId);
            }
        }
    }

    //RUN TIME EVENT
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.appDelegate.onActivityCreated(this, this.savedInstanceState);
    }

    @Override
    public final void onBackPressed() {

    }

    //IDLE STATE
    @Override
    public final void onPause() {
        super.onPause();
        this.stopOtpTimer();
        // Paired with register in onResume, so theme changes reach onDataChanged only while the
        // splash is in the foreground.
        this.settings.unregister(this, QuoteField.CurrTheme);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1000:
                // The flag is set once the answer for request 1000 arrives.
                this.permissionsGranted = true;
                break;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.applySplashBackground(this.settings.currTheme);
        // The start time for proceedAfterDelay's delay, and launched is reset so each resume can
        // move on once.
        this.startTime = g_2.now();
        this.launched = false;

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            this.requestStartupPermissions();
        }

        this.startOtpTimer();
        this.settings.register(this, QuoteField.CurrTheme);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.appDelegate.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDataChanged(DataSource src, QuoteField field) {
        // Only CurrTheme changes from AppConfig matter here. They redraw the splash image for the
        // new theme.
        if (src instanceof AppConfig && field == QuoteField.CurrTheme) {
            this.applySplashBackground(((AppConfig) src).currTheme);
        }
    }
}
