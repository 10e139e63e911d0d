/*
 * Shows app version, OS version, device type and a server text in key and value rows, plus sync
 * order book, diagnostic and report buttons. onCreateView looks up every view, onViewCreated
 * attaches the button listeners, and onSettingsBound and onSettingLoaded apply texts and colors.
 * onResume registers observers for three session fields, starts a one-second timer and posts row
 * visibility updates to the UI thread. onPause cancels the timer and removes the observers, so the
 * two calls must stay paired. updateSyncButton turns the last sync request time and the wait
 * interval into a countdown shown on the button and decides whether the button is enabled.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.Locale;
import java.util.Timer;

import app.login.BaseFragment;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.order.ui2.ClickDispatcher;
import app.quote2.ViewUpdateTask;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.PeriodicTask;
import app.text.UiUtil;
import app.ui.click.ClickHandler;
import app.ui6.DataSource;

public class SystemInfoFragment extends BaseFragment {

    public static final int DEFAULT_OFFSET = 0;
    public TextView appVersionKey = null;
    public TextView osVersionKey = null;
    public TextView deviceTypeKey = null;
    public TextView serverNameKey = null;
    public TextView appVersionValue = null;
    public TextView osVersionValue = null;
    public TextView deviceTypeValue = null;
    public TextView serverNameValue = null;
    public View appVersionSeparator = null;
    public View osVersionSeparator = null;
    public View deviceTypeSeparator = null;
    public View serverNameSeparator = null;
    public View syncOrderBookSeparator = null;
    public View diagnosticSeparator = null;
    public View reportSeparator = null;
    public CustButton syncOrderBookButton = null;
    public CustButton diagnosticButton = null;
    public CustButton reportButton = null;
    /**
     * Non-null only between onResume and onPause; the null check in onResume keeps a second timer
     * from being started.
     */
    public Timer syncTimer = null;

    @Override
    public final void onPause() {
        if (this.syncTimer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
            // onResume builds a new timer.
            this.syncTimer.cancel();
            this.syncTimer = null;
        }
        // Removes the observers that onResume registered.
        onPreferencesApplied();
        super.onPause();
    }

    @Override
    public final void onResume() {
        boolean z;
        int i;
        int i2;
        super.onResume();
        // Re-registers the observers that onPause removed.
        onRegisterSettings();
        if (this.syncTimer == null) {
            this.syncTimer = new Timer("SyncOBTimer_Second");
            // The first run has no delay, then the task repeats every 1000 ms on the timer's own
            // thread, not the UI thread.
            this.syncTimer.schedule(new PeriodicTask(this), 0, 1000);
        }
        if (this.settings.appMode == 3) {
            z = true;
        } else {
            z = false;
        }
        // The sync row shows only when the feature is
        // supported and appMode is 3.
        if (!BaseFragment.syncOrderBookSupported || !z) {
            i = View.GONE;
        } else {
            i = View.VISIBLE;
        }
        // LayoutUpdater with which 0 shows or hides the sync button and its separator on the UI
        // thread.
        UiUtil.runOnUi(new LayoutUpdater(this, i, 0), this.activity);
        UiUtil.runOnUi(new DispatchRunnable(29, this), this.activity);
        // Secondary rows are hidden with GONE when showSecondaryViews is false.
        i2 = !BaseFragment.showSecondaryViews ? View.GONE : View.VISIBLE;
        UiUtil.runOnUi(new ViewUpdateTask(this, i2, 3), this.activity);
        // Refreshes the value texts and, through updateSyncButton, the countdown.
        updateSystemInfo();
    }

    @Override
    public final void onStart() {
        this.E = true;
        updateSystemInfo();
    }

    @Override
    public final void onSettingLoaded(ColorTheme colorTheme) {
        // Keys use the caption color, values and all three buttons use the content color, and
        // separators use the separator color.
        int g = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        setTextColorOnAny(this.appVersionKey, g);
        setTextColorOnAny(this.osVersionKey, g);
        setTextColorOnAny(this.deviceTypeKey, g);
        setTextColorOnAny(this.serverNameKey, g);
        int g2 = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        setTextColorOnAny(this.appVersionValue, g2);
        setTextColorOnAny(this.osVersionValue, g2);
        setTextColorOnAny(this.deviceTypeValue, g2);
        setTextColorOnAny(this.serverNameValue, g2);
        setTextColorOnAny(this.syncOrderBookButton, g2);
        setTextColorOnAny(this.diagnosticButton, g2);
        setTextColorOnAny(this.reportButton, g2);
        int g3 = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        setViewBackground(this.appVersionSeparator, g3);
        setViewBackground(this.osVersionSeparator, g3);
        setViewBackground(this.deviceTypeSeparator, g3);
        setViewBackground(this.serverNameSeparator, g3);
        setViewBackground(this.syncOrderBookSeparator, g3);
        setViewBackground(this.diagnosticSeparator, g3);
        setViewBackground(this.reportSeparator, g3);
        int g4 = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        int g5 = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        if (this.syncOrderBookButton != null) {
            // The sync button also has its backgroundColor field set to 0 and its textColor set to
            // the content color before drawableStateChanged is invoked, and its disabled colors
            // are set with 0 and the caption color.
            CustButton custButton = this.syncOrderBookButton;
            custButton.backgroundColor = 0;
            custButton.textColor = g4;
            custButton.drawableStateChanged();
            this.syncOrderBookButton.setDisabledColors(0, g5);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        boolean z = context instanceof Activity;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // findViewById returns null for an id the layout lacks; onViewCreated and updateSyncButton
        // check the buttons for null before using them.
        View inflate = layoutInflater.inflate(LayoutIds.setting_systeminfo_view_ctrl, viewGroup, false);
        this.appVersionKey = (TextView) inflate.findViewById(ViewIds.textView_AppVersion_Key);
        this.appVersionValue = (TextView) inflate.findViewById(ViewIds.textView_AppVersion_Value);
        this.appVersionSeparator = inflate.findViewById(ViewIds.view_AppVersionSeperator);
        this.osVersionKey = (TextView) inflate.findViewById(ViewIds.textView_OSVersion_Key);
        this.osVersionValue = (TextView) inflate.findViewById(ViewIds.textView_OSVersion_Value);
        this.osVersionSeparator = inflate.findViewById(ViewIds.view_OSVersionSeperator);
        this.deviceTypeKey = (TextView) inflate.findViewById(ViewIds.textView_DeviceType_Key);
        this.deviceTypeValue = (TextView) inflate.findViewById(ViewIds.textView_DeviceType_Value);
        this.deviceTypeSeparator = inflate.findViewById(ViewIds.view_DeviceTypeSeperator);
        this.serverNameKey = (TextView) inflate.findViewById(ViewIds.textView_ServerName_Key);
        this.serverNameValue = (TextView) inflate.findViewById(ViewIds.textView_ServerName_Value);
        this.serverNameSeparator = inflate.findViewById(ViewIds.view_ServerNameSeperator);
        this.syncOrderBookButton = (CustButton) inflate.findViewById(ViewIds.btn_SyncOrderBook);
        this.syncOrderBookSeparator = inflate.findViewById(ViewIds.view_SyncOrderBookSeperator);
        this.diagnosticButton = (CustButton) inflate.findViewById(ViewIds.btn_Diagnostic);
        this.diagnosticSeparator = inflate.findViewById(ViewIds.view_DiagnostictSeperator);
        this.reportButton = (CustButton) inflate.findViewById(ViewIds.btn_Report);
        this.reportSeparator = inflate.findViewById(ViewIds.view_ReportSeperator);
        return inflate;
    }

    @Override
    public final void onActivityCreated() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        this.E = true;
    }

    @Override
    public final void onDetach() {
        this.E = true;
    }

    @Override
    public final void onStop() {
        this.E = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // The sync and diagnostic buttons use different listener classes with the same code 27;
        // the report button uses code 25.
        if (this.syncOrderBookButton != null) {
            this.syncOrderBookButton.setOnClickListener(new ClickDispatcher(27, this));
        }
        if (this.diagnosticButton != null) {
            this.diagnosticButton.setOnClickListener(new ClickHandler(27, this));
        }
        if (this.reportButton != null) {
            this.reportButton.setOnClickListener(new ActionClickListener(25, this));
        }
    }

    @Override
    public final void onRegisterSettings() {
        // The same three fields must be removed in onPreferencesApplied.
        this.preferences.addObserver(this, QuoteField.TradeConnStatus);
        this.preferences.addObserver(this, QuoteField.SyncOBReqTime);
        this.preferences.addObserver(this, QuoteField.SyncOBWaitTime);
    }

    @Override
    public final void onSettingsBound(Language language) {
        setTextFromResource(this.appVersionKey, StringIds.LBL_APP_VERSION);
        setTextFromResource(this.osVersionKey, StringIds.LBL_OS_VERSION);
        setTextFromResource(this.deviceTypeKey, StringIds.LBL_DEVICE_TYPE);
        setTextFromResource(this.serverNameKey, StringIds.LBL_SERVER_NAME);
        setTextFromResource(this.reportButton, StringIds.BTN_REPORT);
        // Refreshes the values so the device type text follows the newly bound language.
        updateSystemInfo();
    }

    @Override
    public final void onPreferencesApplied() {
        this.preferences.removeObserver(this, QuoteField.TradeConnStatus);
        this.preferences.removeObserver(this, QuoteField.SyncOBReqTime);
        this.preferences.removeObserver(this, QuoteField.SyncOBWaitTime);
    }

    @Override
    public final void onSettingChanged(DataSource dataSource, QuoteField quoteField) {
        // The base class sees every change first; only TradeSessionState sources can refresh the
        // button.
        super.onSettingChanged(dataSource, quoteField);
        if (dataSource instanceof TradeSessionState) {
            // fields that affect the sync order book button, matched by ordinal
            int ordinal = quoteField.ordinal();
            if (ordinal == 22 || ordinal == 23 || ordinal == 26) {
                updateSyncButton();
            }
        }
    }

    /**
     * Builds the button text and enabled state from the session countdown. i starts at
     * Integer.MIN_VALUE and stays there when no countdown runs, which leaves the suffix empty and
     * lets SyncButtonEnabler enable the button unless a connection is in progress.
     */
    public final void updateSyncButton() {
        if (this.syncOrderBookButton != null) {
            TradeSessionState tradeSessionState = this.preferences;
            int i = Integer.MIN_VALUE;
            // With no request time, elapsed seconds default to the interval itself, so no
            // countdown remains.
            double d = (double) tradeSessionState.syncIntervalSec;
            if (!android.support.v4.media.g_2.isNullOrEmpty(tradeSessionState.syncRequestTime)) {
                d = android.support.v4.media.g_2.secondsSince(tradeSessionState.syncRequestTime);
            }
            // The countdown is the interval minus the elapsed seconds, truncated by the cast: with
            // a 30 second interval and 12.4 seconds elapsed, 17.6 becomes 17 and the text is the
            // button label followed by (17). Once elapsed time reaches the interval, i stays
            // Integer.MIN_VALUE.
            if (((double) tradeSessionState.syncIntervalSec) > d) {
                i = (int) (((double) tradeSessionState.syncIntervalSec) - d);
            }
            // A Send or Connecting status keeps the button disabled even after the countdown ends.
            boolean z = tradeSessionState.tradeConnStatus == ConnectionState.Send || tradeSessionState.tradeConnStatus == ConnectionState.Connecting;
            String k = UiUtil.getString(StringIds.BTN_SYNC_ORDERBOOK);
            // With no countdown the suffix is empty, so the text is the label followed by a space.
            String format = i > 0 ? String.format(Locale.US, "(%d)", Integer.valueOf(i)) : "";
            Locale locale = Locale.US;
            Object[] objArr = new Object[2];
            objArr[0] = k;
            objArr[1] = format;
            String format2 = String.format(locale, "%s %s", objArr);
            // The enabled state is posted to the UI thread, while the text is set within this
            // call.
            UiUtil.runOnUi(new SyncButtonEnabler(this, i, z), this.activity);
            setTextOnView(this.syncOrderBookButton, format2);
        }
    }

    public final void updateSystemInfo() {
        AppConfig appConfig = this.settings;
        String str = appConfig.appVersion;
        String str2 = appConfig.osVersion;
        Locale locale = Locale.US;
        Object[] objArr = new Object[2];
        // The server value is two lines, deviceId then newsSource, and a null field shows as an
        // empty line.
        objArr[0] = this.preferences.deviceId != null ? this.preferences.deviceId : "";
        objArr[1] = this.preferences.newsSource != null ? this.preferences.newsSource : "";
        String format = String.format(locale, "%s\n%s", objArr);
        // A size class of 2 selects the tablet label. Every other value shows the handset label.
        String k = UiUtil.getString(appConfig.sizeClass == 2 ? StringIds.LBL_DEVICE_TYPE_TABLET : StringIds.LBL_DEVICE_TYPE_HANDSET);
        setTextOnView(this.appVersionValue, str);
        setTextOnView(this.osVersionValue, str2);
        setTextOnView(this.deviceTypeValue, k);
        setTextOnView(this.serverNameValue, format);
        // Every system info refresh also refreshes the sync button, so onStart, onResume and
        // onSettingsBound all update the countdown.
        updateSyncButton();
    }
}
