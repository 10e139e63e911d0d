/*
 * Drives the one-time-password entry panel. onCreateView caches the subviews in a
 * SettingViewHolder, and onViewCreated wires their click and input handlers. onResume observes
 * four session fields on connectionState and starts a one-second Timer, and onPause cancels both.
 * Each session change goes through onStateChanged to refreshField, which rebuilds the remark text,
 * the open-button label, the request time and the request-button countdown. A submit with a
 * non-empty code, or accepted terms, is reported to listener, which is cast to ResultCallback.
 */
package app.forgotpassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.FragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.quote.view.SettingViewHolder;

import app.actionbar.ClickHandler;
import app.actionbar.SwitchRunnable;

import app.login.WorkspaceFragment;

import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.ui6.InputListener;

import app.actionbar.ActionClickListener;
import ui.ActionRunnable;
import ui.FlagRunnable;

import app.res.ClickActionListener;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.callbacks.LogScreen;
import app.callbacks.RoutedClickListener;

import app.settings3.ClickDispatcher;

import app.settings2.TradeSessionState;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.widgets.WebPageView;

import dialogs.TermsDialog;

import app.news.UiUpdateTask;

import fundamental.SymbolUpdater;

import app.lang.Language;

import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * This class renders the main panel of the one-time password view controller.
 */
public class OtpFragment extends WorkspaceFragment implements InputListener
{
    public static final int NONE = 0;

    /**
     * Created in onAttach at most once, and only when the context is an Activity.
     */
    public WebPageView loadingHelper = null;

    /**
     * Created in onAttach with this fragment as its listener, so acceptance comes back through
     * onTermsAccepted.
     */
    public TermsDialog dialogHelper = null;

    // Owner activity.
    public Activity activity2 = null;

    /**
     * Must be a ResultCallback when set, because onSubmitClick and onTermsAccepted cast it; when
     * null, nothing is reported.
     */
    public DialogListener listener = null;

    // Fields for UI elements.

    public final SettingViewHolder views = new SettingViewHolder(1);

    /**
     * onPause cancels it and sets it to null so onResume builds a new one, since a cancelled
     * java.util.Timer cannot schedule again.
     */
    public Timer timer = null; // can be cancelled on exit

    /** The OTP code entered by the user. */
    public String inputCode = "";

    /**
     * Read through IntEnums.ordinal in updateLoginButton to choose the login button's caption;
     * applyMode copies mode into it.
     */
    public int loginMode = 1;

    /** The text field that has the focus now or null if no field does. */
    public CustEditText highlightedField = null;

    /** Time of the last OTP request. */
    public final Date requestDate = g_2.newEmptyDate();

    /** Reference time for the countdown on the request button. */
    public Date expiryDate = g_2.newEmptyDate();

    /** State of the skip-authorization option. */
    public Boolean skipAuthorization = Boolean.FALSE;

    public FragmentManager fragmentHost = null;

    // Constructor.
    public OtpFragment()
    {
    }

    @Override
    public final void bindStrings(Language language)
    {
        // Fill in each UI element with current language data.

        refreshBaseLabels();

        // Update the title...
        setLabel(views.titleLabel, StringIds.TT_ONE_TIME_PW);

        // Dynamic labels...
        setLabel(views.requestTimeCaption, StringIds.LBL_REQUEST_TIME);

        setLabel(views.cancelButton, StringIds.BTN_CANCEL);

        // Refreshing OTPMethod also rebuilds the remark and the request button, so those texts
        // follow the new language too.
        refreshField(QuoteField.OTPMethod, connectionState);
    } // End of bindStrings

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);

        // Only an Activity context sets activity2; otherwise it stays null and later UI posts
        // receive null.
        if (context instanceof Activity)
        {
            activity2 = (Activity)context;

            if (loadingHelper == null && activity2 != null)
            {
                loadingHelper = new WebPageView(activity2);
            }

            if (dialogHelper == null)
            {
                dialogHelper = new TermsDialog();
                dialogHelper.listener = this;
            }
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        // Stop updating members.
        connectionState.removeObserver(this, QuoteField.OTPReqTime);

        // These removals match the four addObserver calls in onResume; OTPMethod is never
        // observed, only refreshed directly.
        connectionState.removeObserver(this, QuoteField.OTPSupportNum);

        connectionState.removeObserver(this, QuoteField.OTPWaitTime);

        connectionState.removeObserver(this, QuoteField.SmsNum);
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // Register fields.

        QuoteField field = QuoteField.OTPReqTime;

        TradeSessionState tradeState = connectionState;

        tradeState.addObserver(this, field);

        tradeState.addObserver(this, QuoteField.OTPSupportNum);

        tradeState.addObserver(this, QuoteField.OTPWaitTime);

        tradeState.addObserver(this, QuoteField.SmsNum);

        // OTPMethod is refreshed first, then OTPReqTime, which sets expiryDate, then OTPWaitTime,
        // which computes the countdown from that expiryDate.
        refreshField(QuoteField.OTPMethod, tradeState);

        refreshField(field, tradeState);

        refreshField(QuoteField.OTPWaitTime, tradeState);

        updateLoginButton();

        // setLoading also recomputes the request button and posts a UI update.
        setLoading(false);

        lockableViews.add(views.cancelButton);

        lockableViews.add(views.loginButton);
        lockableViews.add(views.refreshButton);

        lockableViews.add(views.openButton);

        // The skip option is reset on every resume, so its state does not survive a pause.
        skipAuthorization = Boolean.FALSE;

        ImageView imageView = views.skipAuthImage;
        if (imageView != null)
        {
            Activity activity;
            activity = activity2;

            UiUtil.runOnUiThread(new SymbolUpdater(this, imageView, false, 2), activity);
        }

        // Localize the panel.
        bindStrings(settings.language);

        // The null check keeps at most one timer; with delay 0 the first tick runs at once, then
        // every 1000 ms.
        if (timer == null)
        {
            timer = new Timer("OTPTimer_Second");

            // Tick once per second.
            LogScreen task = new LogScreen(this);
            timer.schedule(task, 0L, 1000L);
        }
    }

    /**
     * Update the label of the authorization code input.
     * @param authCodeLabel Passed on to the label update
     */
    public final void setAuthCodeInput(boolean authCodeLabel)
    {
        int resourceId;
        resourceId = StringIds.LBL_AUTH_CODE;

        CustEditText customEditText = views.passwordInput;
        Activity activity = activity2;

        // The hint change is posted to the UI thread through activity2 together with the flag and
        // the LBL_AUTH_CODE id.
        UiUtil.runOnUiThread(
            new HintUpdater(customEditText
            , authCodeLabel, resourceId), activity);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Register event handlers.

        CustEditText customEditText = views.passwordInput;
        // Makes this fragment the InputListener of the code field, so editor actions, edits and
        // clears come back here.
        if (customEditText != null)
            customEditText.eventListener = this;

        View button;

        button = views.loginButton;
        if (button != null)
            button.setOnClickListener(
                    new ClickActionListener(25, this));

        button = views.cancelButton;
        if (button != null)
            button.setOnClickListener(
            new RoutedClickListener(25, this));

        button = views.refreshButton;
        if (button != null)
            button.setOnClickListener(
            new ClickDispatcher(this, 3));

        button = views.openButton;
        if (button != null)
            button.setOnClickListener(new OpenButtonListener(this, 0));

        View checkBox = views.skipAuthImage;
        if (checkBox != null)
        {
            checkBox.setOnClickListener(new ClickHandler(25, this));
        }

        button = views.termsButton;
        if (button != null)
            button.setOnClickListener(
            new ActionClickListener(25, this));

        ImageView imageView = views.skipAuthImage;

        // Unlike onResume, this post does not check imageView for null first.
        UiUtil.runOnUiThread(new SymbolUpdater(this, imageView, false, 2),
            activity2);

        fragmentHost = getChildFragmentManager();
    }
    
    /** OK is pressed. */
    public final void onSubmitClick(View v)
    {
        boolean validInput = true;

        // Loading is switched on before validation; only the invalid path switches it off again
        // here.
        setLoading(true);

        String userInput = this.inputCode;
        // For example, an untouched field ("") or a cleared one makes emptyInput true and blocks
        // submission.
        boolean emptyInput = f_2.isNullOrEmpty(userInput);
        
        if (emptyInput == true)
        {
            // The f_2.isNullOrEmpty result is true in this branch, so the hint update receives true.
            setAuthCodeInput(emptyInput);

            validInput = false;
        }

        if (validInput == true)
        {
            DialogListener callback = listener;

            if (callback != null)
            {
                ((ResultCallback)callback).onResult
                    (this, inputCode, skipAuthorization);
            }
        }
        else
        {
            setLoading(false);
        }
    }

    /**
     * Fill in a field with current data.
     *
     * @param field The field to refresh.
     * @param tradeSessionState Source of the data
     */
    public final void refreshField(QuoteField field, TradeSessionState tradeSessionState)
    {
        // QuoteField.None and a null source are ignored; every other field not listed falls to the
        // no-op default.
        if (field == QuoteField.None || tradeSessionState == null)
        {
            return;
        }

        switch (field)
        {
            case OTPSupportNum: // fall through to SmsNum
            case SmsNum:

            {
                // The format is chosen by token mode and always gets three arguments: the SMS
                // number, the minutes, then the support number.
                String remarkFormat = UiUtil.getString(isSoftTokenMode()
                    ? StringIds.LBL_SOFTTOKEN_REMARK
                    : StringIds.LBL_AUTH_CODE_REMARK);

                String numSms = "";

                // In soft-token mode the SMS number stays empty, as do the minutes further down.
                if (!isSoftTokenMode())
                {
                    if (!f_2.isNullOrEmpty(tradeSessionState.smsNumber))
                    {
                        numSms = tradeSessionState.smsNumber;
                    }
                }

                // Leave the label blank for softtoken mode.
                String minutesText = "";

                int countdown = tradeSessionState.waitSeconds;

                int countMins = 0;

                // Integer.MIN_VALUE marks an unset wait; for example 150 seconds gives 2 minutes,
                // and 59 seconds gives 0, which leaves minutesText empty.
                if (countdown != Integer.MIN_VALUE && countdown > 0)
                {
                    countMins = countdown / 60;
                }

                if (!isSoftTokenMode())
                {
                    if (countMins > 0)
                    {
                        minutesText = String
                            .format(Locale.US, "%d", countMins);
                    }
                }

                String humanText = "";
                if (!f_2.isNullOrEmpty(tradeSessionState.supportNumber))
                {
                    humanText = tradeSessionState.supportNumber;
                }

                String smsMessage = String.format(Locale.US, remarkFormat,
                    numSms, minutesText, humanText);

                setLabelText(views.remarkLabel, smsMessage);
            }
                break;

            // Leads to the token label only when otpMethod is "Z" in any case; null and all other
            // values, including "X", lead to the alert label.
            case OTPMethod:

            {
                CustButton openButton = views.openButton;

                String otpMethod = connectionState.otpMethod;

                setLabel(openButton,
                    (otpMethod != null ? otpMethod.toUpperCase() : "").equals("Z")
                        ? StringIds.LBL_TOKENPRO
                        : StringIds.LBL_ALERTPRO);

                UiUtil.runOnMainThread(new ActionRunnable(16, this));

                updateRequestButton();

                // The nested SmsNum refresh ends there, because that case does not recurse.
                refreshField(QuoteField.SmsNum, tradeSessionState);
            }
            break;
            
            case OTPReqTime:

            {
                Date tradeTime = tradeSessionState.requestTime;

                // The branch runs when the stored date differs from the session's request time or
                // when the g_2.isNullOrEmpty check holds, so repeated notices of an unchanged time do not
                // reset expiryDate.
                if (g_2.isNullOrEmpty(requestDate) == true || !requestDate.equals(tradeTime))
                {
                    g_2.copyInto(requestDate, tradeTime, false);

                    // An empty copied request time gives an empty expiryDate, which makes
                    // updateRequestButton count the full wait.
                    expiryDate =
                        g_2.isNullOrEmpty(requestDate) ?
                    g_2.newEmptyDate()
                    : tradeSessionState.nextRequestTime;

                    updateRequestButton();
                }

                // The time label is rewritten on every notice, even when the stored date did not
                // change.
                String timeText = (ValueFormatter.format
                    (FormatType.Time, tradeTime));

                setLabelText(views.requestTimeValue, timeText);
            }
            break;

            // The remark's minute count depends on waitSeconds, so it is rebuilt together with the
            // countdown.
            case OTPWaitTime:
                updateRequestButton();

                refreshField(QuoteField.SmsNum, tradeSessionState);
                break;

            default:
                break;
            }
    } // End of refreshField

    /** Restore the page to the initial state. */
    @Override
    public final void onReset()
    {
        // The code is cleared before the fields are refreshed, so the page shows no stale input.
        clearInputCode();

        setLoading(false);

        QuoteField field;
        field = QuoteField.OTPMethod;

        TradeSessionState tradeState = connectionState;

        refreshField(field, tradeState);

        refreshField(QuoteField.OTPReqTime, tradeState);
        refreshField(QuoteField.OTPWaitTime, tradeState);

        updateLoginButton();
    }

    /**
     * Submit when the editor action comes from the OTP field.
     */
    @Override
    public final void onEditorAction(CustEditText customEditText)
    {
        if (customEditText == null)
        {
            return;
        }

        // Compares references, so only the cached code field submits; any other field just drops
        // the highlight.
        boolean otpField = customEditText == views.passwordInput;

        if (otpField == false)
        {
            // Quit editing
            setHighlightedField(null);

                return;
        }

        CustButton loginButton = views.loginButton;

        this.onSubmitClick(loginButton);
    }

    /**
     * Move the highlight to the given field.
     *
     * @param customEditText The field to highlight, or null for none.
     */
    @Override
    public final void setHighlightedField(CustEditText customEditText)
    {
        WorkspaceFragment.focusField(customEditText);

        // Each highlight change also posts the auth-code hint with false.
        setAuthCodeInput(false);

        // The old field is un-highlighted first; passing the same field again leaves it
        // highlighted.
        if (highlightedField != null)
        {
            highlightedField.setHighlight(false);

            highlightedField = null;
        }

        if (customEditText != null)
        {
            highlightedField = customEditText;
            customEditText.setHighlight(true);
        }
    } // setHighlightedField

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void applyButtonColors(ColorTheme colorTheme)
    {
        // Delegate to super first
        super.applyButtonColors(colorTheme);

        TextView button;

        // These colors are set after the super call, so they come last for the refresh and open
        // buttons.
        button = views.refreshButton;
        if (button != null)
        {
            ((CustButton)button).setTextColors(Color.DKGRAY, Color.GRAY);
        }

        button = views.openButton;
        if (button != null)
        {
            ((CustButton)button).setTextColors(Color.DKGRAY, Color.GRAY);
        }
    }

    // -----------------------------------------------------------------------
    // InputListener interface
    // -----------------------------------------------------------------------

    @Override
    public final void onInputChanged(CustEditText customEditText, String inputValue)
    {
        // Only edits to the code field update inputCode; input from other fields is ignored.
        if (customEditText == views.passwordInput)
        {
            inputCode = inputValue;
        }
    }

@Override
public final View onCreateView(LayoutInflater inflater,
      ViewGroup viewGroup)
{
  int layoutId;
  layoutId = LayoutIds.onetimepassword_view_ctrl;

  int separatorId;
  separatorId = ViewIds.view_sep1;

  // Inflated with attachToRoot false; viewGroup only provides the layout parameters.
  View fragmentView = inflater
      .inflate(layoutId, viewGroup, false);

  View separatorView = fragmentView
      .findViewById(separatorId);

  SettingViewHolder holder;
  holder = views;

  holder.separator1 = separatorView;

  separatorId = ViewIds.view_sep2;

  separatorView = fragmentView.findViewById(separatorId);

  holder.separator2 = separatorView;

  // -----------------------------------------------------------------------
  // Cache the handles of the subviews.
  // -----------------------------------------------------------------------

  TextView label;

  // Each id must resolve to the view type it is cast to; an id that is not found gives null, which
  // the later null checks skip.
  label = (TextView)fragmentView
      .findViewById(ViewIds.lbl_Title);

  holder.titleLabel = label;

  label = (TextView)fragmentView
      .findViewById(ViewIds.lblCap_ReqTime);

  holder.requestTimeCaption = label;

  label = (TextView)fragmentView
      .findViewById(ViewIds.lblVal_ReqTime);

  holder.requestTimeValue = label;

  label = (TextView)fragmentView
      .findViewById(ViewIds.lbl_remark);

  holder.remarkLabel = label;

  CustEditText editText;

  editText = (CustEditText)fragmentView
      .findViewById(ViewIds.lbl_one_time_pw);

  holder.passwordInput = editText;

  CustButton button;

  button = (CustButton)fragmentView
      .findViewById(ViewIds.btn_Login);

  holder.loginButton = button;

  button = (CustButton)fragmentView
      .findViewById(ViewIds.btn_Cancel);

  holder.cancelButton = button;

  button = (CustButton)fragmentView
      .findViewById(ViewIds.btn_Refresh);

  holder.refreshButton = button;

  button = (CustButton)fragmentView
      .findViewById(ViewIds.btn_Open);

  holder.openButton = button;

  ProgressBar progressBar;

  progressBar = (ProgressBar)fragmentView
      .findViewById(ViewIds.icon_loading);

  holder.loadingIcon = progressBar;

  RelativeLayout panel;

  panel = (RelativeLayout)fragmentView
      .findViewById(ViewIds.view_Skip_Authorization);

  holder.skipAuthPanel = panel;

  ImageView image;

  image = (ImageView)fragmentView
      .findViewById(ViewIds.img_skipAuthorization);

  holder.skipAuthImage = image;

  label = (TextView)fragmentView.findViewById
    (ViewIds.lblCap_SkipAuth);

  holder.skipAuthCaption = label;

  button = (CustButton)fragmentView
      .findViewById(ViewIds.btn_Terms);

  holder.termsButton = button;

  return fragmentView;
}

@Override
public final void onDestroy()
{
  // Sets the framework's flag that the super method ran, without calling super.
  mCalled = true;
}

@Override
public final void onDestroyView()
{
  super.onDestroyView();
}

@Override
public final void onDetach()
{
  // As in onDestroy, only the super-called flag is set.
  mCalled = true;
}

/**
 * @param customEditText The field that lost the focus
 */
@Override
public final void onFocusCleared(CustEditText customEditText)
{
  if (customEditText == null)
    return;

  customEditText.setHighlight(false);
}

@Override
public final void onStart()
{
  super.onStart();
}

/**
 * Erase any former OTP string for the user.
 */
public final void clearInputCode()
{
  // The field is cleared at once; the view update is posted to the UI thread.
  inputCode = "";

  Activity activity;
  activity = activity2;

  UiUtil.runOnUiThread(new androidx.activity.b_2(15, this),
      activity);
}

@Override
public final void onStop()
{
  super.onStop();
}

public final boolean isSoftTokenMode()
{
  String otp_method;
  otp_method = connectionState.otpMethod;

  String tempText = "";
  if (otp_method != null)
  {
    tempText = otp_method.toUpperCase();
  }


  // Case-insensitive: "x", "X", "z" and "Z" count as soft token; null or any other value does not.
  return tempText.equals("X") == true
    || tempText.equals("Z") == true;
} // End of isSoftTokenMode

public final void updateLoginButton()
{
  int titleId;
  int getLoginMode = loginMode;

  // For example, an ordinal of 2 shows BTN_OK and 0 shows BTN_LOGIN.
  int modeIndex = IntEnums.ordinal(getLoginMode);

  // When IntEnums.ordinal returns 1 or 2 the button reads OK; any other result reads Login.
  if (modeIndex != 1 && modeIndex != 2)
  {
    titleId = StringIds.BTN_LOGIN;
  }
  else
  {
    titleId = StringIds.BTN_OK;
  }

  String defaultText = "";
  if (titleId != Integer.MIN_VALUE)
  {
    defaultText = UiUtil.getString(titleId);
  }

  setLabelText(views.loginButton, defaultText);

  String loginSecurityCode;
  // The flag posted below is true only when a security code exists for the current language.
  loginSecurityCode = appData.loginData.getSecurityCode(settings.language);

  // loginOn is the negated f_2.isNullOrEmpty result for the security code in the current language.
  Boolean loginOn = !f_2.isNullOrEmpty(loginSecurityCode);

  Activity activity;
  activity = activity2;

  UiUtil.runOnUiThread(new FlagRunnable(this, loginOn, 7),
      activity);
}

/**
 * @param termsOfUse The dialog that reported back
 */
@Override
public final void onTermsAccepted
  (TermsDialog termsOfUse)
{
      DialogListener callback;
      callback = listener;

      if (callback != null)
      {
        ((ResultCallback)callback).onResult
          (this, null, Boolean.FALSE);
      }
} // End of onTermsAccepted

public final void updateRequestButton()
{
  double diffInSeconds = 0;

  // An empty expiryDate leaves the elapsed time at 0, so the whole wait is pending.
  if (g_2.isNullOrEmpty(expiryDate) == false)
  {
    diffInSeconds =
      g_2.secondsSince(expiryDate);
  }

  int pendingSeconds = Integer.MIN_VALUE;

  int possibleSeconds;
  possibleSeconds = connectionState.waitSeconds;

  // Example: waitSeconds 60 and 15.4 seconds elapsed give (int)44.6 = 44 and the suffix "\n(44)";
  // if the wait has run out, or waitSeconds is MIN_VALUE, pendingSeconds stays MIN_VALUE and no
  // suffix is added.
  if (possibleSeconds > diffInSeconds)
  {
    pendingSeconds = (int)(possibleSeconds - diffInSeconds);
  }

  String buttonTitle = UiUtil.getString
    (StringIds.BTN_REQUEST);

  String countdownText = "";

  if (pendingSeconds > 0)
  {
    countdownText = String
              .format(Locale.US, "\n(%d)", pendingSeconds);
  }

  Activity activity;
  activity = activity2;

  // Receives pendingSeconds as is, including the MIN_VALUE value when nothing is pending.
  UiUtil.runOnUiThread(new UiUpdateTask
    (pendingSeconds, 4, this),
    activity);

  String displayText = String
    .format(Locale.US, "%s%s", buttonTitle, countdownText);

  setLabelText(views.refreshButton, displayText);
}

@Override
public final void onDismissRequested()
{
  dismissRequested = true;
}

@Override
public final void onVisibilityChanged(boolean isVisibleToUser)
{
  super.onVisibilityChanged(isVisibleToUser);
}

/**
 * Toggle the loading state and refresh the dependent controls.
 */
@Override
public final void setLoading(boolean isLoading)
{
  super.setLoading(isLoading);

  // Recomputed on every loading change so the request caption always shows the current countdown.
  this.updateRequestButton();

  Activity activity = activity2;

  UiUtil.runOnUiThread(new SwitchRunnable
    (22, this),
    activity);
}

@Override
public final void onStateChanged
  (DataSource source, QuoteField field)
{
  super.onStateChanged(source, field);

  // Other sources are handled only by the super call.
  if (source instanceof TradeSessionState)
  {
    refreshField(field, (TradeSessionState)source);
  }
}

/** Remove edited data for the OTP field. */
@Override
public final void onInputCleared(CustEditText customEditText)
{
  // Only a clear of the code field resets inputCode.
  if (customEditText == views.passwordInput)
    inputCode = "";
}

/** The login mode to show the page in; applyMode makes it current. */
public int mode = 1;

/** Switches the page to mode: the login mode takes it and the button caption follows. */
public final void applyMode()
{
  loginMode = mode;
  updateLoginButton();
}

/** Readies the page for a new code: the previous input is cleared. */
public final void prepare()
{
  // Empties inputCode and posts the matching view update.
  clearInputCode();
}
}
