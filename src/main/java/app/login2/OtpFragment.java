/*
 * Builds a one-time-code screen: createView inflates a popup or full layout into the views holder,
 * onLanguageChanged colors it, and onSettingsChanged fills its texts. Session fields from
 * connectionState reach applyField in two ways: directly in onResume and onSettingsChanged, and
 * through onFieldChanged for the keys in watchedKeys. applyField updates the request time, the
 * countdown and the remark label, or passes a connection status to handleAction, which shows or
 * hides an overlay. onResume applies fields, registers and starts a one-second timer, and onPause
 * saves the typed code, stops the timer and unregisters. lastRequestTime and countdownBase carry
 * state from applyField to updateCountdown.
 */
package app.login2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.support.v4.media.session.h_2;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.WorkspaceFragment;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.mapping.ViewUpdateTask;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.ui.click.ClickHandler;
import app.ui5.ViewClickListener;
import app.order.ui2.ClickDispatcher;
import app.quote3.ActionClickListener;
import app.quote3.TimerActionTask;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import androidx.activity.b_2;
import androidx.emoji2.text.x_2;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import app.alert.AlertHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public class OtpFragment extends WorkspaceFragment {
	
	public static final int defaultMode = 0x0;

	/**
	 * Created by setTimerRunning(true) and set back to null when it is stopped, so a non-null
	 * value means a one-second schedule is active.
	 */
	public Timer countdownTimer;
	public DialogListener pendingSession = null;
	public final LoginViewRefs views = new LoginViewRefs();
	public Boolean confirming = false;
	/**
	 * Holds the field keys that onResume registers with connectionState and onPause unregisters.
	 * initWatchedKeys fills it.
	 */
	public final ArrayList watchedKeys = new ArrayList();
	/**
	 * These final Date objects are changed in place with setTime, so their references never
	 * change. lastRequestTime keeps the last request time seen, and countdownBase keeps the moment
	 * the countdown is measured from.
	 */
	public final Date lastRequestTime = g_2.newEmptyDate();
	public final Date countdownBase = g_2.newEmptyDate();
	/**
	 * isDerivatives picks the account label and the last watched key. isStockOptions matters only
	 * when isDerivatives is true.
	 */
	public boolean isDerivatives = false;
	public boolean isStockOptions = false;
	public String savedPassword = null;

	public OtpFragment() {
	    // Runs while isDerivatives is still false, so the list gets TradeReqStatus here. Switching
	    // to G2FFConnStatus needs another initWatchedKeys call after isDerivatives changes.
	    this.initWatchedKeys();
	}

    @Override
    public final void onStart() {
        super.onStart();
        // Sends the theme to onLanguageChanged for colors and the language to onSettingsChanged
        // for texts, so both are current each time the fragment starts.
        AppConfig appSettings = langSettings;
        this.onLanguageChanged(appSettings.colorTheme);
        this.onSettingsChanged(appSettings.language);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (views.loginIdInput != null) {
            // Puts back the text saved in onPause. A null saved value, for example after
            // onResetUI, clears the field.
            String passwordText = savedPassword != null ? savedPassword : "";
            views.loginIdInput.setText(passwordText);
        }
        // Applies these fields from the current state before registering, so the labels and
        // countdown are filled even if no change ever arrives. Changes after registration come in
        // through onFieldChanged.
        applyField(QuoteField.OTPMethod, connectionState);
        applyField(QuoteField.OTPReqTime, connectionState);
        applyField(QuoteField.OTPWaitTime, connectionState);
        connectionState.register(this, watchedKeys);
        this.setTimerRunning(true);
    }

    @Override
    public final void onPause() {
	    super.onPause();
        if (views.loginIdInput != null) {
            // Keep the entered code so it can be put back later
            savedPassword = views.loginIdInput.getText().toString();
        }
        // Stops the timer and unregisters, undoing the last two steps of onResume.
        this.setTimerRunning(false);
        connectionState.unregister(this, watchedKeys);
    }

    @Override
    public final void onStop() { super.onStop(); }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        // sUsePopup picks the popup layout. The same flag later picks popup colors, corner radii
        // and the top background.
        int layoutResId = sUsePopup ? LayoutIds.mx_otp_view_ctrl : LayoutIds.otp_view_ctrl;
        View root = inflater.inflate(layoutResId, container, false);

        // findViewById returns null for an id the inflated layout lacks, which is why the other
        // methods null-check the views fields.
        views.topLayout = root.findViewById(ViewIds.viewTitle);
        views.separatorView = root.findViewById(ViewIds.viewSep);
        views.titleImage = root.findViewById(ViewIds.imgTitleTop);
        views.separatorImage = root.findViewById(ViewIds.imgView_imgSep);
        views.backButton = root.findViewById(ViewIds.btn_Back);
        views.loginIdInput = root.findViewById(ViewIds.editPwd);
        views.titleText = root.findViewById(ViewIds.txt_Title);
        views.remarkText = root.findViewById(ViewIds.lblCap_ReqTime);
        views.loginIdLabel = root.findViewById(ViewIds.lblVal_ReqTime);
        views.confirmButton = root.findViewById(ViewIds.btn_Login);
        views.cancelButton = root.findViewById(ViewIds.btn_Refresh);
        views.submitButton = root.findViewById(ViewIds.btn_Open);
        views.emailLabel = root.findViewById(ViewIds.lbl_Remark);
        ImageView menuIcon = root.findViewById(ViewIds.imgIcon);
        views.fieldLayout = root.findViewById(ViewIds.viewOTP);
        views.label = root.findViewById(ViewIds.lblOTP);
        views.icon = root.findViewById(ViewIds.imgOTP);

        return root;
    }

    @Override
    public final void onLanguageChanged(ColorTheme color) {
        super.onLanguageChanged(color);

        ViewGroup root = viewHolder.rootView;
        if (root != null) {
            root.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        if (views.remarkText != null) {
            views.remarkText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (views.loginIdLabel != null) {
            views.loginIdLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (views.separatorView != null) {
            views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        if (views.titleImage != null) {
            views.titleImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE_TOP));
        }
        if (views.topLayout != null) {
            // In popup mode the top bar gets a flat color. Otherwise it gets a drawable
            // background.
            if (sUsePopup) {
                views.topLayout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                views.topLayout.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE));
            }
        }
        if (views.separatorImage != null) {
            views.separatorImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_SEP_HEAD));
        }

        // The same value is passed to h_2.setCornerRadius for the cancel, submit and confirm buttons in popup
        // mode.
        float borderColor = (float) UiUtil.dp(100);

        // Cancel button (btn_Refresh)
        if (views.cancelButton != null) {
            h_2.setStateBackgroundColor(views.cancelButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL), 1);
            h_2.setStateBackgroundColor(views.cancelButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL_H), 2);
            if (sUsePopup) {
                views.cancelButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF));
                h_2.setCornerRadius(views.cancelButton, borderColor);
            }
        }

        // Submit button (btn_Open)
        if (views.submitButton != null) {
            h_2.setStateBackgroundColor(views.submitButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
            h_2.setStateBackgroundColor(views.submitButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_CANCEL_H), 2);
            if (sUsePopup) {
                views.submitButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF));
                h_2.setCornerRadius(views.submitButton, borderColor);
            }
        }

        // fieldLayout gets a 2 dp border in the edit border color in both modes. onViewCreated
        // adds an 8 dp corner radius only in popup mode.
        int borderColorInt = UiUtil.getColor(ColorIds.BDCOLOR_EDIT_DEF);
        int borderRadius = UiUtil.dp(2);
        h_2.setBorder(views.fieldLayout, borderRadius, borderColorInt);

        int titleColor = UiUtil.getColor(ColorIds.FGCOLOR_EDIT_TITLE);
        if (views.label != null) {
            views.label.setTextColor(titleColor);
        }
        if (views.icon != null) {
            views.icon.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_IC_LOCK));
        }

        // Only popup mode recolors the input text and styles the confirm button.
        if (sUsePopup) {
            int fgColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
            if (views.loginIdInput != null) {
                views.loginIdInput.setTextColor(fgColor);
            }
            if (views.confirmButton != null) {
                views.confirmButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF));
                h_2.setCornerRadius(views.confirmButton, borderColor);
                h_2.setStateBackgroundColor(views.confirmButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
                h_2.setStateBackgroundColor(views.confirmButton, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
            }
        }

    }

    @Override
    public final void onSettingsChanged(Language lang) {
        this.updateTitle();

        // The remark stays empty while confirming, so the title is the one-time password title
        // alone. Example: confirming false, isDerivatives true and isStockOptions false pick
        // LBL_ACCOUNT_DERIVATIVES, giving "<title> - <label>".
        String remark = "";
        if (!confirming) {
            int accountLabelId = isDerivatives
                ? (isStockOptions ? StringIds.LBL_ACCOUNT_STOCKOPTS : StringIds.LBL_ACCOUNT_DERIVATIVES)
                : StringIds.LBL_ACCOUNT_EQUITY;
            remark = UiUtil.getLabel(accountLabelId);
        }

        if (!f_2.isNullOrEmpty(remark)) {
            // Adds the " - " separator only when f_2.isNullOrEmpty does not report the remark, so the title
            // gets no stray dash.
            remark = String.format(Locale.US, " - %s", remark);
        }

        if (views.titleText != null) {
            String titleText = UiUtil.getLabel(StringIds.TT_ONE_TIME_PW);
            String fullTitle = String.format(Locale.US, "%s%s", titleText, remark);
            views.titleText.setText(fullTitle);
        }
        if (views.remarkText != null) {
            String requestLabel = UiUtil.getLabel(StringIds.TT_ONE_TIME_PW);
            views.remarkText.setText(requestLabel);
        }

        if (views.confirmButton != null) {
            // While confirming, the main button reads confirm instead of login.
            int buttonLabelId = confirming ? StringIds.BTN_CONFIRM : StringIds.BTN_LOGIN;
            String buttonText = UiUtil.getLabel(buttonLabelId);
            views.confirmButton.setText(buttonText);
        }
        if (views.label != null) {
            String otpLabel = UiUtil.getLabel(StringIds.LBL_AUTH_CODE);
            views.label.setText(otpLabel);
        }
        if (views.loginIdInput != null) {
            String hintText = UiUtil.getLabel(StringIds.LBL_AUTH_CODE);
            views.loginIdInput.setHint(hintText);
        }
        // Re-applying OTPMethod rebuilds the remark from its label template in the current
        // language.
        this.applyField(QuoteField.OTPMethod, connectionState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each button gets its own listener class and a numeric code. Confirm and submit share
        // code 18 but go through different classes.
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ViewClickListener(14, this));
        }
        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(new ClickDispatcher(18, this));
        }
        if (views.cancelButton != null) {
            views.cancelButton.setOnClickListener(new ClickHandler(20, this));
        }
        if (views.submitButton != null) {
            views.submitButton.setOnClickListener(new ActionClickListener(18, this));
        }
        if (sUsePopup) {
            int sizeDp = UiUtil.dp(8);
            h_2.setCornerRadius(views.fieldLayout, sizeDp);
        }
    }

    @Override
    public final void onCreate() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        this.E = true;
    }

    @Override
    public final void onFieldChanged(DataSource source, QuoteField field) {
        super.onFieldChanged(source, field);
        // Only TradeSessionState sources are applied here. Changes from any other source reach
        // only the superclass.
        if (source instanceof TradeSessionState) {
            applyField(field, (TradeSessionState) source);
        }
    }

    @Override
    public final void onEventDone(PushMessage message) {
        ResultEvent result = (ResultEvent) message;
        // Reacts only to result type ordinal 21 and only while confirming. The overlay is hidden
        // on success and on failure, and a failure also shows an alert with the error code and
        // message.
        if (result.type.ordinal() == 21 && confirming) {
            if (!result.success) {
                String title = UiUtil.getLabel(StringIds.TT_CHG_PW);
                AlertHelper.showAlert(title, result.errorCode, result.errorMessage, true);
            }
            this.setOverlayVisible(false);
        }
    }

    public final void setTimerRunning(boolean running) {
        if (running) {
            // The null check keeps repeated calls from stacking schedules. The first run has a
            // delay of 0, and later runs follow every 1000 ms.
            if (countdownTimer == null) {
                countdownTimer = new Timer("OTPTimer_Second");
                countdownTimer.schedule(new TimerActionTask(this, 1), 0L, 1000L);
            }
        } else {
            if (countdownTimer != null) {
                // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
                // the next start builds a new timer.
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }
    }

    // Soft-token OTP methods are marked "X" or "Z"
    public final boolean isSoftToken() {
        // Upper-casing lets "x" and "z" match as well. A null method becomes "" and gives false.
        String method = connectionState.otpMethod;
        String upperMethod;
        if (method != null) {
            upperMethod = method.toUpperCase();
        } else {
            upperMethod = "";
        }
        return upperMethod.equals("X") || upperMethod.equals("Z");
    }

    public final void updateCountdown() {
        // Elapsed time is 0 when g_2.isNullOrEmpty reports countdownBase; otherwise it is measured from
        // countdownBase.
        double elapsed = g_2.isNullOrEmpty(countdownBase) ? 0.0 : g_2.secondsSince(countdownBase);
        // pendingCount is read from connectionState here. Example: pendingCount 60 with 12.4
        // seconds elapsed gives (int) 47.6 = 47 and the label "<request> (47)". Once elapsed
        // reaches pendingCount, remaining is Integer.MIN_VALUE, the suffix is empty, and the label
        // ends with a space.
        int remaining = connectionState.pendingCount > elapsed
            ? (int) ((double) connectionState.pendingCount - elapsed)
            : Integer.MIN_VALUE;
        String buttonLabel = UiUtil.getLabel(StringIds.BTN_REQUEST);
        String timeSuffix = remaining > 0
            ? String.format(Locale.US, "(%d)", remaining)
            : "";
        String fullLabel = String.format(Locale.US, "%s %s", buttonLabel, timeSuffix);

        // The label is not set directly. It goes to UiUtil.postToUi inside a ViewUpdateTask with
        // code 8.
        UiUtil.postToUi(new ViewUpdateTask(this, fullLabel, 8));
    }

    public final void handleAction(ConnectionState state) {
        int eventType = state.ordinal();
        boolean shouldUpdate = false;
        // Ordinals 1 and 6 post a ViewUpdateTask2 with code 17, hide the overlay and return before
        // the checks below.
        switch (eventType) {
            case 1:
            case 6:
                shouldUpdate = true;
                break;
        }
        if (shouldUpdate) {
            UiUtil.postToUi(new ViewUpdateTask2(17, this));
            this.setOverlayVisible(false);
            return;
        }

        // Ordinals 4 and 7 hide the overlay, and 3 and 5 show it. Any other ordinal leaves the
        // overlay unchanged. Example: ordinal 5 keeps hide false and passes the 3-or-5 test, so
        // the overlay shows.
        boolean hide = false;
        switch (eventType) {
            case 3:
                hide = false;
                break;
            case 4:
                hide = true;
                break;
            case 5:
                hide = false;
                break;
            case 7:
                hide = true;
                break;
        }
        if (!hide) {
            if (eventType == 3 || eventType == 5) {
                this.setOverlayVisible(true);
            }
        } else {
            this.setOverlayVisible(false);
        }
    }

    public final void initWatchedKeys() {
        // Synchronized on the list itself. Clearing first keeps repeated calls from adding
        // duplicate keys.
        synchronized (watchedKeys) {
            if (watchedKeys.size() > 0) {
                watchedKeys.clear();
            }
            watchedKeys.add(QuoteField.OTPMethod);
            watchedKeys.add(QuoteField.OTPReqTime);
            watchedKeys.add(QuoteField.OTPSupportNum);
            watchedKeys.add(QuoteField.OTPWaitTime);
            watchedKeys.add(QuoteField.SmsNum);
            watchedKeys.add(isDerivatives ? QuoteField.G2FFConnStatus : QuoteField.TradeReqStatus);
        }
    }

    public final void applyField(QuoteField key, TradeSessionState model) {
        // A None key or a null model is ignored.
        if (key == QuoteField.None || model == null) {
            return;
        }

        int ordinal = key.ordinal();
        ConnectionState status;
        // Dispatches by ordinal. 25 and 27 pass a status to handleAction unless confirming, 21 and
        // 801 rebuild the remark, 18, 19 and 20 are handled in the switch, and any other ordinal
        // returns.
        if (ordinal != 25) {
            if (ordinal != 27) {
                if (ordinal != 801) {
                    switch (ordinal) {
                        case 18: {
                            // The countdown restarts only when g_2.isNullOrEmpty reports lastRequestTime or
                            // the request time has changed. The time label is still refreshed on
                            // every call.
                            boolean unset = g_2.isNullOrEmpty(lastRequestTime);
                            Date requestTime = model.tradeTime;
                            if (unset || !lastRequestTime.equals(requestTime)) {
                                // Copied into the existing Date so the final field keeps its
                                // identity and the equals check above compares against the latest
                                // value.
                                lastRequestTime.setTime(requestTime.getTime());
                                // Checks again after the copy. If the copied request time is
                                // empty, countdownBase is set from an empty date, so
                                // updateCountdown counts 0 seconds elapsed. Otherwise the base is
                                // model.serverTime.
                                Date baseTime = g_2.isNullOrEmpty(lastRequestTime) ? g_2.newEmptyDate() : model.serverTime;
                                countdownBase.setTime(baseTime.getTime());
                                this.updateCountdown();
                            }
                            setTextLater(views.loginIdLabel, ValueFormatter.format(FormatType.Time, requestTime));
                            return;
                        }
                        case 19:
                            updateCountdown();
                            // The recursive SmsNum call rebuilds the remark only if SmsNum's
                            // ordinal is 21 or 801. Any other ordinal returns at default.
                            applyField(QuoteField.SmsNum, model);
                            return;
                        case 20:
                            // Posts b_2 with code 10 and x_2 with code 19 around the countdown
                            // refresh, then rebuilds the remark.
                            UiUtil.postToUi(new b_2(10, this));
                            updateCountdown();
                            UiUtil.postToUi(new x_2(19, this));
                            applyField(QuoteField.SmsNum, model);
                            return;
                        case 21:
                            break;
                        default:
                            return;
                    }
                }
                // Remark text: SMS number, wait time in minutes and support number
                String template = UiUtil.getLabel(isSoftToken() ? StringIds.LBL_SOFTTOKEN_REMARK : StringIds.LBL_AUTH_CODE_REMARK);
                boolean softToken = isSoftToken();
                String empty = "";
                // A soft token leaves the SMS number empty, as does a number that
                // f_2.isNullOrEmpty reports.
                String smsNumber = !softToken && !f_2.isNullOrEmpty(model.smsNumber) ? model.smsNumber : "";
                int waitSeconds = model.pendingCount;
                int waitMinutes;
                // Example: pendingCount 300 gives 5 minutes and the text "5". A count of 59 gives
                // 0 minutes, so the text below is empty. Integer.MIN_VALUE also gives 0.
                if (waitSeconds != Integer.MIN_VALUE && waitSeconds > 0) {
                    waitMinutes = waitSeconds / 60;
                } else {
                    waitMinutes = 0;
                }
                String minutesText = !isSoftToken() && waitMinutes > 0
                    ? String.format(Locale.US, "%d", Integer.valueOf(waitMinutes))
                    : "";
                String supportNumber = !f_2.isNullOrEmpty(model.supportNumber) ? model.supportNumber : empty;
                // The template receives its three arguments in this order: SMS number, minutes,
                // support number.
                String remarkText = String.format(Locale.US, template, smsNumber, minutesText, supportNumber);
                setTextLater(views.emailLabel, remarkText);
                return;
            }
            // While confirming, status fields skip handleAction, so only onEventDone hides the
            // overlay.
            if (confirming) {
                return;
            }
            // Ordinal 27 takes its status from g2ffConnStatus.
            status = model.g2ffConnStatus;
        } else {
            if (confirming) {
                return;
            }
            // Ordinal 25 takes its status from cfgOrderStatus.
            status = model.cfgOrderStatus;
        }
        handleAction(status);
    }

    @Override
    public final void onResetUI() {
    	// With the saved value gone, the next onResume leaves the code field empty.
    	savedPassword = null;
    }

}
