/*
 * Lets the user change the login password or the trading PIN. The edit fields feed three password
 * strings through the input callbacks, and submitChange validates them and sends one of three FIX
 * requests. A login change while the session needs an OTP takes several steps: a verify request,
 * an OtpFragment opened from onEventDone, the code sent from onResult, and then the change sent
 * from onEventDone. onStart registers listeners on the session's OTP fields, and onStop removes
 * them. setLoading goes on before a request and off when none was sent or a reply is handled.
 */
package app.forgotpassword;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.alert.AlertHelper;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dialog.DismissEvent;
import app.lang.Language;
import app.login.FragmentListener;
import app.login.LoginFragment;
import app.login.WorkspaceFragment;
import app.order.FeedRequest;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.settings3.ClickDispatcher;
import app.tasks.ToggleTask;
import app.text.MessageFactory;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.NumPadLayoutHolder;
import app.ui.tasks.DispatchTask;
import app.ui6.BackgroundTask;
import app.ui6.DataSource;
import app.ui6.InputListener;
import app.ui6.UiUpdateTask;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import fix.message.FieldMap;
import fix.message.FieldTag;
import fix.message.FixGroup;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.Date;

/**
 * Screen for changing the login password or the trading PIN, chosen by subType in onResume. The
 * typed values are kept in string fields by the input callbacks. Requests go out through
 * dispatchFeedRequest, and their results arrive in onEventDone.
 */
public class ChangePasswordFragment extends // 
    WorkspaceFragment implements // 
    InputListener, ResultCallback
{
    public static final int DEFAULT_STATE;
    public LoginFragment host2 = null;
    /**
     * Holds this screen's views under the holder's generic names: priceText is the title label,
     * qtyText the remark, buttonLayout the login-id field, and leftView, rightView and bottomView
     * the old, new and confirm fields. closeView is the loading spinner, titleText the OK button,
     * and keypadView and headerView the two separators.
     */
    public final NumPadLayoutHolder views = new NumPadLayoutHolder(1);
    
    /**
     * Latest text of the old, new and confirm fields. onInputChanged and onInputCleared keep these
     * in step with the views, and submitChange and submitLoginPasswordChange read them.
     */
    public String oldPassword = "", newPassword = "";
    public String confirmPassword = "";

    /** The one-time password (OTP) token. */
    public String otpCode = "";
    
    /**
     * Created lazily in onEventDone and reused afterwards. onReset is called before it is shown
     * again and after reply events 20 and 21.
     */
    public OtpFragment otpDialog = null;
    
    /**
     * Both flags are set only in onResume. Until then, labels use password wording and the old/new
     * equality check is skipped.
     */
    public boolean isChangePw = false;
    public boolean isChangePin = false;
    
    /**
     * Last trade time taken from the session in onDataChanged.
     */
    public final Date today = g_2.newEmptyDate();

    public CustEditText focusedField;

    static {
        DEFAULT_STATE = 0;
    }
    
    public ChangePasswordFragment() {
        super();
        g_2.newEmptyDate();
        focusedField = null;
        // mainType and subType together select the title text in refreshLabels.
        this.mainType = ScreenType.ChangePassword;
    }

    @Override
    public final void onActivityCreated() {
        called = true;
    }

    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
    }
    
    @Override
    public final void onCreate2(Bundle savedInstance) {
        super.onCreate2(savedInstance);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, //
                             ViewGroup container)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(
            LayoutIds.changepassword_view_ctrl,
            container, false);
        
        TextView p = (TextView) view.findViewById(ViewIds.lbl_Title);
        views.priceText = p;
        p = (TextView) view.findViewById(ViewIds.lbl_Remark);
        views.qtyText = p;
        
        views.buttonLayout = (CustEditText) view.findViewById(ViewIds.lblVal_LoginID);
        
        CustEditText ctv;
        ctv = (CustEditText) view.findViewById(ViewIds.edit_PW_Old);
        views.leftView = ctv;
        ctv = (CustEditText) view.findViewById(ViewIds.edit_PW_New);
        views.rightView = ctv;
        ctv = (CustEditText) view.findViewById(ViewIds.edit_PW_Confirm);
        views.bottomView = ctv;
        
        ProgressBar spin = (ProgressBar) view.findViewById(
            ViewIds.iconLoading);
        views.closeView = spin;
        
        CustButton btn = (CustButton) view.findViewById(
            ViewIds.btn_OK);
        views.titleText = btn;
        
        View v = view.findViewById(ViewIds.view_sep1);
        views.keypadView = v;
        v = view.findViewById(ViewIds.view_sep2);
        views.headerView = v;
        
        return view;
    }

    /** Registers this fragment as listener of the fields and the OK button. */
    @Override
    public final void onViewCreated(View rootView, Bundle savedInstance) {
        super.onViewCreated(rootView, savedInstance);
        
        // A field missing from the layout is skipped. The others report their input events to this
        // fragment through InputListener.
        if (views.leftView != null) {
            ((CustEditText) views.leftView).inputListener = this;
        }
        if (views.rightView != null) {
            ((CustEditText) views.rightView).inputListener = this;
        }
        if (views.bottomView != null) {
            ((CustEditText) views.bottomView).inputListener = this;
        }
        
        if (views.titleText != null) {
            CustButton btn = (CustButton) views.titleText;
            btn.setOnClickListener( //
                    new ClickDispatcher(this, 2));
        }
    }

    /**
     * Handles the results of the password change, OTP and
     * verification requests. Event types are matched by their
     * position in the type enum.
     */
    @Override
    public final void onEventDone(PushMessage event) {
        // Checks if this event is of expected type
        ResultEvent r = null;
        // Push messages other than ResultEvent are ignored.
        if (event instanceof ResultEvent) {
            r = (ResultEvent) event;
        }
        if (r == null) return;

        int ordinal = r.type.ordinal();
        switch (ordinal) {
            // Ordinals 14 and 16: on success the host's listener gets onDismissed(true), but only
            // while the host still holds this fragment as its changePasswordFragment. A failure
            // raises no alert; only the spinner stops.
            case 14:
            case 16: {
                boolean success = r.success;
                if (success) {
                    LoginFragment h = host2;
                    if (h != null && this == h.changePasswordFragment) {
                        FragmentListener l = h.listener;
                        if (l != null) {
                            l.onDismissed(success);
                        }
                    }
                }
                setLoading(false);
                return;
            }
            // Ordinal 15: on success it marks the app busy, prepares the OTP dialog with loginMode
            // 2 and requests an OTP. On failure it breaks to the shared alert below.
            case 15: {
                setLoading(false);
                if (r.success) {
                    appGlobals.setBusy(true);
                    busy = true;
                    if (otpDialog == null) {
                        otpDialog = new OtpFragment();
                        otpDialog.listener = this;
                        if ((otpDialog.loginMode) != 2) {
                            otpDialog.loginMode = 2;
                        }
                        otpDialog.updateLoginButton();
                    }
                    otpDialog.onReset();
                    AppConfig settings = langSettings;
                    // The dialog defaults to 600 by 430. In layoutMode 3 it takes 80% of the
                    // screen width and 65% of the height, so a 1080 by 1920 screen gives 864 by
                    // 1248 after truncation to int.
                    boolean flag = settings.layoutMode == 3;
                    int width = 600, height = 430;
                    if (flag) {
                        width = (int) (settings.screenWidth * 0.8);
                        height = (int) (settings.screenHeight * 0.65);
                    }
                    UiUtil.post(new AppCoreBase(this, width,
                        height), this.activity);
                    setLoading(true);
                    // Loading is switched back on for the OTP request. requestOtp returns false
                    // when pendingKey is empty, and the spinner is then stopped.
                    boolean done = requestOtp();
                    if (!done) {
                        setLoading(false);
                    }
                    return;
                }
                break;
            }
            // Ordinal 20: shows an alert only on failure, then resets the OTP dialog whether or
            // not the result succeeded. It returns directly, so it never reaches the shared alert.
            case 20: {
                if (!r.success) {
                    AlertHelper.show(
                        UiUtil.getString(StringIds.TT_CHG_PW),
                        r.title, //
                        r.message, true);
                }
                setLoading(false);
                OtpFragment o = this.otpDialog;
                if (o != null) {
                    o.onReset();
                }
                return;
            }
            // Ordinal 21: on success it clears the busy state, closes popups and sends the login
            // password change itself; on failure it breaks to the shared alert. The OTP dialog is
            // reset in both cases.
            case 21: {
                setLoading(false);
                OtpFragment o = this.otpDialog;
                if ((o) != null) {
                    o.onReset();
                }
                if (r.success) {
                    appGlobals.setBusy(false);
                    busy = false;
                    dismissPopups();
                    setLoading(true);
                    boolean needDialog2 = submitLoginPasswordChange();
                    if (!(needDialog2)) {
                        setLoading(false);
                    }
                    return;
                }
                break;
            }
            // Ordinal 33 only stops the spinner; every other ordinal is ignored.
            case 33:
                setLoading(false);
                return;
            default:
                return;
        }
        // Reached only by a failed ordinal 15 or 21 result. It shows the result's title and
        // message under the change-password title.
        AlertHelper.show(
            UiUtil.getString(StringIds.TT_CHG_PW),
            r.title, //
            r.message, true);
    }

    @Override
    public final void onDataChanged(DataSource s, QuoteField key) {
        super.onDataChanged(s, key);
        if (!(s instanceof TradeSessionState)) return;
        TradeSessionState data = (TradeSessionState) s;
        if (key == QuoteField.None || data == null) return;
        
        // Only ordinal 18 is acted on. today is refreshed from the session's tradeTime when
        // g_2.isNullOrEmpty(today) holds or the two differ, so an unchanged time causes no copy.
        if (key.ordinal() == 18) {
            Date today = this.today;
            boolean sameDay = g_2.isNullOrEmpty(today);
            Date tradeTime = data.tradeTime;
            if (sameDay || !today.equals(tradeTime)) {
                g_2.copyInto(today, tradeTime, false);
                if (g_2.isNullOrEmpty(today)) {
                    g_2.newEmptyDate();
                } else {
                    g_2.now();
                }
            }
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme data) {
        super.onLanguageChanged(data);
    }

    @Override
    public final void onSettingsChanged(Language data) {
        updateTitle();
        if (views == null) return;
        ((CustButton) views.titleText).setText(
            StringIds.BTN_OK);
        refreshLabels();
    }

    // Event handling methods
    
    @Override
    public final void onInputChanged(//
            CustEditText ctl, String content)//
    {
        // Routes the new text to the string of whichever of the three fields sent it; any other
        // field changes nothing.
        if (ctl != views.leftView) {
            if (ctl == views.rightView) {
                newPassword = content;
            } else {
                if (ctl == views.bottomView) {
                    confirmPassword = content;
                }
            }
        } else {
            oldPassword = content;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        
        // These three calls run before isChangePw and isChangePin are set, so they style with the
        // previous flag values. refreshLabels below restyles the fields with the new ones.
        updateOldField(false);
        updateNewField(false);
        updateConfirmField(false);
        
        ViewMode subType = this.subType;
        isChangePw = subType == ViewMode.ChangePW;
        isChangePin = subType == ViewMode.ChangePin;
        int status = isChangePin ? 18 : 129;
        UiUtil.post(new UiUpdateTask(status, 5, this), //
            activity);
        refreshLabels();
        refreshLabels(); 
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    /**
     * Called from onStart. It stores the current client id as pendingKey, subscribes to the three
     * OTP session fields and, with sAutoRefresh set, sends a ClientInfoOTP request for that
     * client.
     */
    @Override
    public final void onDisabled() {
        String clientId = "";
        boolean submit = false;

        registered = true;
        clientId = connectionState.currentClientId;
        pendingKey = clientId;
        
        connectionState.addListener(this, QuoteField.IsNeedOTPChgPwd);
        connectionState.addListener(this,
            QuoteField.OTPReqTime);
        connectionState.addListener(this, QuoteField.OTPWaitTime);
        if (WorkspaceFragment.sAutoRefresh) {
            setLoading(true);
            if (!f_2.isNullOrEmpty(pendingKey)) {
                clientId = pendingKey;
                FixMessage msg;
                if (f_2.isNullOrEmpty(clientId)) {
                    msg = null;
                } else {
                    FieldMap fields = new FieldMap();
                    fields.put(FieldTag.CLIENT_ID, clientId);
                    FixGroup group = new FixGroup(GroupType.DEFAULT);
                    group.addFields(fields, false);
                    msg = new FixMessage(ItemType.ClientInfoOTP);
                    msg.addGroup(group);
                }
                if (msg != null) {
                    FeedRequest r = new FeedRequest();
                    r.clientId = pendingKey;
                    dispatchFeedRequest(msg, r);
                    submit = true;
                }
            }
            // The spinner goes off again when no request was dispatched, for example with an empty
            // client id.
            if (!(submit)) setLoading(false);
        }
    }

    /** Clears the client id and stops listening to the OTP fields. */
    @Override
    public final void onBack(boolean removeListeners) {
        // pendingKey is cleared first, so requestOtp returns false until onDisabled stores a
        // client id again.
        pendingKey = "";
        super.onBack(removeListeners);
        connectionState.removeListener(this,
            QuoteField.IsNeedOTPChgPwd);
        connectionState.removeListener(this,
            QuoteField.OTPReqTime);
        connectionState.removeListener(this,
            QuoteField.OTPWaitTime);
    }

    /** Validates the entered passwords and sends the change request. */
    public final void submitChange(View button) {
    	// Only a CustButton proceeds; onEditorAction passes views.titleText, which is the OK
    	// button.
    	if (!(button instanceof CustButton)) return;
    	
        // Integer.MIN_VALUE marks that no message is to be shown; any string id set below replaces
        // it.
        int toast = Integer.MIN_VALUE;
        boolean submitted = false;
        
        setLoading(true);
        
        // When any field is empty, each empty field gets the required style and the filled ones
        // return to normal. Nothing is sent, so the spinner stops at the end.
        if (f_2.isNullOrEmpty(oldPassword) //
                || f_2.isNullOrEmpty(newPassword) //
                || f_2.isNullOrEmpty(confirmPassword)) 
        {
            updateOldField(f_2.isNullOrEmpty(oldPassword));
            updateNewField(f_2.isNullOrEmpty(newPassword));
            updateConfirmField(f_2.isNullOrEmpty(confirmPassword));
        } else {
            // Checks run in order: first the old-equals-new rule, which applies only in password
            // mode, then the confirm mismatch. With old "abc", new "abc" and confirm "abd" in
            // password mode, only the old/new message appears; in PIN mode the same input gives
            // the mismatch message.
            boolean sameOldAndNew = oldPassword.equals(newPassword);
            boolean mismatch = confirmPassword.equals(
                newPassword) == false;
            
            // Checks if the supplied old and new passwords are equal 
            if (isChangePw && sameOldAndNew) {
                toast = StringIds.MSG_CHG_LOGINPW_OLDNEW_DIFF;
            } else if (mismatch) {
                toast = isChangePin ? //
                    StringIds.MSG_CHG_TRADEPW_NOT_MATCH : //
                    StringIds.MSG_CHG_LOGINPW_NOT_MATCH;
            } else {
                boolean reqOtp = false;
                TradeSessionState state = connectionState;
                // When the session needs an OTP for a login password change, only
                // ChangeLoginPWVerify is sent here. The change itself goes out from onEventDone
                // after the OTP step succeeds.
                if (state.needOtpChgPwd && !isChangePin) {
                    FixMessage msg;
                    String s = oldPassword, s2 = newPassword;
                    if (!f_2.isNullOrEmpty(s) && !f_2.isNullOrEmpty(s2)) {
                        FieldMap fields = new FieldMap();
                        fields.put(FieldTag.PASSWORD, s);
                        fields.put(FieldTag.NEW_LOGIN_PWD, s2);
                        FixGroup group = new FixGroup(GroupType.DEFAULT);
                        group.addFields(fields, false);
                        msg = new FixMessage(ItemType.ChangeLoginPWVerify);
                        msg.addGroup(group);
                    } else {
                        msg = null;
                    }
                    if (msg != null) {
                        // The FeedRequest carries the default account and the new password
                        // alongside the message, as in the other two branches.
                        FeedRequest r = new FeedRequest();
                        r.account = state.defaultAccount;
                        r.newValue = newPassword;
                        dispatchFeedRequest(msg, r);
                        reqOtp = true;
                    }
                } else if (!isChangePin) {
                    reqOtp = submitLoginPasswordChange();
                } else {
                	// PIN change: needs a non-empty default account, sent as CLIENT_ID, with the
                	// old value as PASSWORD and the new one as NEW_TRADE_PWD. Without an account
                	// nothing is sent.
                	FixMessage msg;
                    String a = state.defaultAccount;
                    String s = oldPassword, s2 = newPassword;
                    if (!f_2.isNullOrEmpty(a) && !f_2.isNullOrEmpty(s) && !f_2.isNullOrEmpty(s2)) {
                        FieldMap fields = new FieldMap();
                        fields.put(FieldTag.CLIENT_ID, a);
                        fields.put(FieldTag.PASSWORD, s);
                        fields.put(FieldTag.NEW_TRADE_PWD, s2);
                        FixGroup group = new FixGroup(GroupType.DEFAULT);
                        group.addFields(fields, false);
                        msg = new FixMessage(ItemType.ChangeTradePW);
                        msg.addGroup(group);
                    } else {
                        msg = null;
                    }
                    if (msg != null) {
                        FeedRequest r = new FeedRequest();
                        r.account = state.defaultAccount;
                        r.newValue = newPassword;
                        dispatchFeedRequest(msg, r);
                        reqOtp = true;
                    }
                }
                submitted = reqOtp;
            }
        }

        // The alert title follows the mode, PIN or password, and no separate title line is passed.
        if (toast != Integer.MIN_VALUE) {
            AlertHelper.show(
                UiUtil.getString(isChangePin ? //
                    StringIds.TT_CHG_PIN : StringIds.TT_CHG_PW),
                null, // title
                UiUtil.getString(toast), true);
        }

        // submitted stays false on empty fields, on a validation message or when no request went
        // out; the spinner is stopped here only in those cases. Otherwise a reply handled in
        // onEventDone stops it.
        if (!(submitted)) setLoading(false);
    }

    /** Requests an OTP for the current client id. */
    public final boolean requestOtp() {
        // Returns true only when a request was dispatched. It returns false for an empty
        // pendingKey or when MessageFactory builds no message, and callers then stop the spinner
        // themselves.
        boolean result = false;
        String otherParties = pendingKey;
        if (f_2.isNullOrEmpty(otherParties)) {
            return result;
        }
        FixMessage msg = MessageFactory.buildOtpRequestMessage(
                otherParties, 1, 1);
        if (msg != null) {
            FeedRequest r = new FeedRequest();
            r.clientId = pendingKey;
            dispatchFeedRequest(msg, r);
            result = true;
        }
        return result;
    }
    
    /**
     * Builds the login password change from the stored old and new values and dispatches it. It
     * returns whether the request was sent, so callers can stop the spinner when it was not.
     */
    public final boolean submitLoginPasswordChange() {
        FixMessage message = MessageFactory
            .buildChangePasswordMessage(
                oldPassword, newPassword);
        boolean result;
        if (message != null) {
            FeedRequest r = new FeedRequest();
            r.account = connectionState.defaultAccount;
            r.newValue = newPassword;
            dispatchFeedRequest(message, r);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * With highlight set, the field gets the red background and the required placeholder;
     * otherwise it gets the normal background and labelOnNormal. The change is posted to the
     * activity rather than applied here.
     */
    public final void updateFieldStyle(final CustEditText ctl,
                                  int labelOnNormal, //
                                  final boolean highlight)
    {
        // Caches drawable references used for styling the edit ctrl 
        int failureDrawable = DrawableIds.bg_edit_text_white_flatten_red;
        int highlightDrawable = DrawableIds.bg_edit_text_white_flatten_highlight;
        int normalDrawable = DrawableIds.bg_edit_text_white_flatten;
        
        UiUtil.post(
            new EditTextStyleTask(ctl, highlight, 
                normalDrawable, failureDrawable, 
                highlightDrawable, labelOnNormal), 
            this.activity);
    }
    
    /** Clears the entered passwords and the edit fields. */
    @Override
    public final void clearFields() {
        // Only the strings are reset here. The views are emptied later by ViewUpdateTask type 0,
        // posted to the activity.
        oldPassword = "";
        newPassword = "";
        confirmPassword = "";
        UiUtil.post(new ViewUpdateTask(this, 0),
            this.activity);
    }
    
    @Override
    public final void setFocusedField(CustEditText target) {
        // Resets all three field styles before the focus task is posted, so a required marker left
        // by a failed submit is cleared when focus moves.
        WorkspaceFragment.setFocusedEditText(target);
        updateOldField(false);
        updateNewField(false);
        updateConfirmField(false);
        
        UiUtil.post(new BackgroundTask(this, target, 8),
            this.activity);
    }

    @Override
    public final void setLoading(boolean cmd) {
        // The spinner change is applied later by the posted ToggleTask, not within this call.
        UiUtil.post(new ToggleTask(this, cmd, 8),
            this.activity);
    }

    public final void updateOldField(boolean show) {
        // PIN mode uses LBL_PASSWORD here, and the new and confirm fields below likewise switch to
        // PIN labels.
        int text = !(isChangePin) //
            ? StringIds.LBL_OLD_PW
            : StringIds.LBL_PASSWORD;
        updateFieldStyle((CustEditText) views.leftView, //
            text, show);
    }

    public final void updateNewField(boolean show) {
        int a = !(isChangePin) ? //
            StringIds.LBL_NEW_PW : StringIds.LBL_NEW_PIN;
        updateFieldStyle((CustEditText) views.rightView,
            a, show);
    }

    public final void updateConfirmField(boolean show) {
        int a = !(isChangePin) ? //
            StringIds.LBL_CONFIRM_PW
            : StringIds.LBL_CONFIRM_PIN;
        updateFieldStyle((CustEditText) views.bottomView,
            a, show);
    }
    
    public final void refreshLabels() {
        // Refreshes the title from mainType and subType and restores the three field styles. It
        // then sets the remark to the PIN remark in PIN mode and to empty text otherwise.
        UiUtil.post(new DispatchTask(this, 6), this.activity);
        
        if (views != null) {
            String titleLabel = ValueFormatter
                .formatTitle(this.mainType, subType);
            setTextAsyncSimple(views.priceText, titleLabel);
        }
        updateOldField(false);
        updateNewField(false);
        updateConfirmField(false);
        
        if (views != null) {
            String tmp = isChangePin
                ? UiUtil.getString(
                    StringIds.LBL_CHG_PIN_REMARK)
                : ""; 
            setTextAsyncSimple(views.qtyText, tmp);
        }
    }

    @Override
    public final void onInputCleared(
            CustEditText editText) {
        // Mirrors onInputChanged: a cleared field empties its own string, and any other field
        // changes nothing.
        if (editText == views.leftView) {
            oldPassword = "";
        } else {
            if (editText == views.rightView) {
                newPassword = "";
            } else {
                if (editText == views.bottomView) {
                    confirmPassword = "";
                }
            }
        }
    }
    
    @Override
    public final void onEditorAction(CustEditText editText) {
        if (editText == null) return;

        hideKeyboardFor(editText, false);
        CustEditText nextField = null;
        boolean done = false;
        NumPadLayoutHolder v = views;
        // Enter moves focus from old to new to confirm, and on the confirm field it submits
        // through the OK button. A field outside the three leaves nextField null, and that null is
        // still passed to setFocusedField.
        if (editText == v.leftView) {
            nextField = (CustEditText) v.rightView;
        } else if (editText == v.rightView) {
            nextField = (CustEditText) v.bottomView;
        } else if (editText == v.bottomView) {
            done = true;
        }
        if (!done) {
            setFocusedField(nextField);
        } else {
            submitChange(v.titleText);
        }
    }

    @Override
    public final void onEditEnded(CustEditText editText) {
        if (editText != null) {
            // The keyboard is hidden and focusedField cleared only when the ended field is the
            // recorded one. Highlight and decoration are removed for any field.
            if (focusedField == editText) {
                hideKeyboardFor(editText, false);
                focusedField = null;
            }
            editText.setHighlight(false);
            editText.dismissDecoration();
        }
    }

    @Override
    public final void onStop() {
        // Undoes onStart: onBack(true) clears pendingKey and removes the three OTP listeners
        // before the superclass stops.
        final boolean kill = true;
        onBack(kill);
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onDisabled runs after the superclass start; it registers the OTP listeners and may send
        // the client OTP info request.
        onDisabled();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResult(OtpFragment fragment, //
                           String otp, Boolean sure)
    {
        otpCode = otp;
        // A null code clears the busy state and dismisses popups without sending anything.
        if (otpCode == null) {
            appGlobals.setBusy(false);
            busy = false;
            dismissPopups();
        } else {
            int len = otpCode.length();
            
            setLoading(true);
            // An empty code asks for a new OTP. If that cannot be sent, the spinner stops and the
            // dialog is reset.
            if (len == 0) {
                boolean reset = requestOtp();
                if (!(reset)) {
                    setLoading(false);
                    if (otpDialog != null) {
                        otpDialog.onReset();
                    }
                }
            } else {
                boolean shown;
                String a = otpCode;
                // A non-empty code is sent in an OTP message with pendingKey as client id; its
                // reply arrives in onEventDone.
                FixMessage msg = MessageFactory
                    .buildOtpMessage(a, 1);
                if (msg != null) {
                    FeedRequest r = new FeedRequest();
                    r.clientId = pendingKey;
                    dispatchFeedRequest(msg, r);
                    shown = true;
                } else {
                    shown = false;
                }
                if (!(shown)) setLoading(false);
            }
        }
    }

    /**
     * Invoked when a dialog has been dismissed; tells the host's
     * listener when this fragment was the dismissed one.
     */
    @Override
    public final void onDialogDismissed(DismissEvent r)
    {
        LoginFragment h = host2;
        ChangePasswordFragment f = this;
        // A dismiss reports onDismissed(false) only when this fragment owns it and the host still
        // holds this fragment as changePasswordFragment. A successful result reports true from
        // onEventDone instead.
        if (h != null && r.owner == f) {
            if (f == h.changePasswordFragment) {
                FragmentListener l = h.listener;
                if (l != null) {
                    l.onDismissed(false);
                }
            }
        }
    }

}// end of class ChangePasswordFragment
