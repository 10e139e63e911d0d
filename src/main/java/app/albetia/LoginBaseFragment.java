/*
 * Drives a login screen: it inflates one of two layouts, wires click, text and editor listeners to
 * the form, applies language strings and theme colors, and turns the typed login id and password
 * into a LoginInfo handed to the fragment listener. It also follows the current broker:
 * bindSession registers this fragment on a BrokerInfo for the events in the static supportedEvents
 * list, and broker change callbacks reach loadBrokerBanner, which loads that broker's logo into
 * the banner or empties it. onSettingsBound binds the broker named by preferences and then runs
 * onPostLogin to restore the switch state and saved credentials, while onPause unbinds. All views
 * live in the views holder, which onCreateView fills before onViewCreated reads it.
 */
package app.albetia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;

import java.util.ArrayList;
import java.util.Locale;

import app.login.FragmentListener;
import app.login.LoginFragment;

import app.login2.ModeTextWatcher;

import app.ui4.ClickHandler;
import app.ui6.ClickRelay;

import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.ui6.ClickDispatcher;
import app.ui6.TextChangeWatcher;
import app.ui6.DataSource;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.quote.detail.ViewUpdateTask;

import app.actionbar.ActionClickListener;
import app.actionbar.UiUpdateTask;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.text.UiUtil;

import app.broker.BrokerInfo;
import app.account.LoginInfo;

import app.lang.Language;

import app.config.ServerConfig;
import app.broker.TradeStore;

public class LoginBaseFragment extends LoginFragment {

    /**
     * Shared by every instance: it lists the fields a bound BrokerInfo is asked to report, and
     * bindSession also replays each entry through loadBrokerBanner.
     */
    public static final ArrayList supportedEvents = new ArrayList();

    /**
     * Filled in onCreateView; a field stays null when the inflated layout lacks that view id.
     */
    public final LoginViewHolder views = new LoginViewHolder();
    /** The two credential fields that UiUpdateTask 6 fills with the saved login id and password. */
    public final CredentialViews headerViews = new CredentialViews();

    /** The login id (title) and password (message) inputs, once the view is made. */
    public static final class CredentialViews {
        public TextView titleText = null;
        public TextView messageText = null;
    }

    /**
     * Taken once per fragment from the TradeStore singleton and used to resolve the current broker
     * id to a BrokerInfo.
     */
    public final TradeStore loginManager = TradeStore.getInstance();

    /**
     * Switch state set by onPostLogin; onLastFieldReached copies it into saveLogin in loginMode 3
     * or into savePassword in any other mode.
     */
    public boolean autoLogin = false;
    /**
     * The BrokerInfo this fragment is registered on, or null; only bindSession changes it.
     */
    public BrokerInfo currentSession = null;

    public LoginBaseFragment() {
        super();

        // Clearing before adding keeps the static list at exactly one entry however many instances
        // are built, because each constructor resets it.
        supportedEvents.clear();
        supportedEvents.add(QuoteField.Url);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The banner is used here without a null check, so both login layouts must contain
        // imgView_BrokerBanner.
        final CustImageView brokerBanner = views.brokerBanner;
        final Activity activity = this.activity;
        final int ph_broker_banner = DrawableIds.ph_broker_banner;
        brokerBanner.activity = activity;
        // A zero resource id means there is no placeholder drawable, so the banner keeps whatever
        // placeholder it already has.
        if (ph_broker_banner != 0) {
            brokerBanner.placeholderResId = ph_broker_banner;
        }

        editFields.clear();

        // Each listener object carries a numeric action code and this fragment; how a code is
        // handled is decided in that listener class, so the same code, such as 20 below, can mean
        // different actions in different classes.
        if (views.loginButton != null) {
            views.loginButton.setOnClickListener(new ClickDispatcher(25, this));
        }
        if (views.clearButton != null) {
            views.clearButton.setOnClickListener(new ActionClickListener(19, this));
        }
        if (views.switchButton != null) {
            views.switchButton.setOnClickListener(new ClickHandler(20, this));
        }

        if (views.clearLoginIdButton != null) {
            views.clearLoginIdButton.setOnClickListener(new ClickRelay(20, this));
        }
        if (views.clearPasswordButton != null) {
            views.clearPasswordButton.setOnClickListener(new ClickActionListener(20, this));
        }

        if (views.loginIdField != null) {
            views.loginIdField.addTextChangedListener(new TextChangeWatcher(5, this));
        }

        if (views.passwordField != null) {
            // The password field gets two listeners: a text watcher and an editor-action listener
            // that submits the form when the keyboard's Done action fires.
            views.passwordField.addTextChangedListener(new ModeTextWatcher(this, 1));
            views.passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        }
    }

    @Override
    public final void onPostLogin() {
        // Returns at once when the fragment has no activity, so neither UI task is started.
        if (activity == null) {
            return;
        }
            
        final boolean enabled;
        // In loginMode 3 the switch follows isClientSession; in any other mode it follows
        // hasBiometricB.
        if(settings.loginMode == 3) {
            enabled = preferences.isClientSession;
        } else {
            enabled = preferences.hasBiometricB;
        }

        autoLogin = enabled;

        if (activity != null) {
            activity.runOnUiThread(new ViewUpdateTask(this, enabled, 1));
        }

        final String loginId = preferences.getBiometricKey();
        final String pw = preferences.getBiometricSecret();
        // This task goes through UiUtil.runTask with the activity rather than runOnUiThread; the
        // saved id and secret are read from preferences before it is queued.
        UiUtil.runTask(new UiUpdateTask(this, loginId, pw, 6), activity);
    }

    /**
     * Called for each replayed event from bindSession and for change notifications from a bound
     * BrokerInfo via onSettingChanged. It acts only when brokerInfo is non-null and quoteField's
     * ordinal is 481; every other call returns without touching the banner.
     */
    public final void loadBrokerBanner(QuoteField quoteField, BrokerInfo brokerInfo) {
        final LoginViewHolder views = this.views;
        if (views == null || brokerInfo == null || quoteField == QuoteField.None || quoteField.ordinal() != 481) {
            return;
        }

        // With a logo the banner gets a primary URL and a one-element fallback list; without one
        // it is emptied below.
        final boolean hasLogo = brokerInfo.logo.hasLogo();
        boolean resetBanner = true;

        String brokerLogoUrl;
        String goToLogoUrl;

        if (hasLogo) {
            final String brokerCode = brokerInfo.brokerCode;
            final AppConfig settings = this.settings;
            // When f_2.isNullOrEmpty(brokerCode) returns false a primary URL is built; otherwise
            // it is null and the banner has only the fallback URL to load.
            if (!android.support.v4.media.f_2.isNullOrEmpty(brokerCode) && brokerInfo.logo.hasLogo()) {
                // The base URL is joined to BrokerLogo with no separator, so it must end in its
                // own slash: base B/, broker code C and logo name N give B/BrokerLogo/C/N.
                brokerLogoUrl = String.format(Locale.US, "%s%s/%s/%s",
                        settings.logoBaseUrl,
                        "BrokerLogo",
                        brokerCode,
                        brokerInfo.logo.getLogoName(settings.languageCode));
            }
            else {
                brokerLogoUrl = null;
            }

            final String brokerLogoKey = brokerInfo.logoKey;
            final String logoName = brokerInfo.logo.getLogoName(settings.languageCode);
            // The fallback URL comes from ServerConfig.buildLogoUrl using the broker's logoKey,
            // the same language-specific logo name and the secureMode setting.
            goToLogoUrl = ServerConfig.buildLogoUrl(brokerLogoKey, logoName, settings.secureMode);

            final ArrayList goToLogoUrlList = new ArrayList();
            goToLogoUrlList.add(goToLogoUrl);

            views.brokerBanner.setUrls(brokerLogoUrl, goToLogoUrlList);
            views.brokerBanner.loadImage(false, false);

            resetBanner = false;
        }

        // An empty url and an empty fallback list followed by refresh leave the banner without the
        // previous broker's logo.
        if (resetBanner) {
            if (views.brokerBanner != null) {
                views.brokerBanner.url = "";
                views.brokerBanner.fallbackUrls.clear();
                views.brokerBanner.refresh();
            }
        }
    }

    /**
     * Moves the registration from the current broker to aBroker, or to none when aBroker is null,
     * then replays every supportedEvents entry through loadBrokerBanner so the banner matches the
     * new broker without waiting for a change event. When nothing ends up bound, a BrokerInfo
     * built from preferences.currBrokerId is used for the replay instead.
     */
    public final void bindSession(final BrokerInfo aBroker) {
        // Unregistering first means at most one broker notifies this fragment at a time, even when
        // aBroker is the broker already bound.
        if (currentSession != null) {
            currentSession.unregister(this);
            currentSession = null;
        }

        final ArrayList events = LoginBaseFragment.supportedEvents;
        if (aBroker != null) {
            currentSession = aBroker;
            aBroker.register(this, events);
        }

        final BrokerInfo selfBrokerInfo = currentSession != null ? currentSession : new BrokerInfo(preferences.currBrokerId);
        for(final Object o : events) {
            loadBrokerBanner((QuoteField) o, selfBrokerInfo);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cached; any other context leaves the activity field as it
        // was.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // layoutMode 3 selects the compact layout and any other value the standard one.
        final boolean isCompactMode =
                this.settings.layoutMode == 3;

        View view = inflater.inflate(
                isCompactMode ?
                        LayoutIds.login_compact_view_ctrl
                        : LayoutIds.login_view_ctrl, container, false);

        views.panel = (ViewGroup) view.findViewById(ViewIds.view_panel1);

        views.brokerBanner = (CustImageView) view.findViewById(ViewIds.imgView_BrokerBanner);

        views.loginButton = (CustButton) view.findViewById(ViewIds.btn_Login);
        views.clearButton = (CustButton) view.findViewById(ViewIds.btn_Clear);

        views.switchButton = (ImageView) view.findViewById(ViewIds.btn_Switch);
        views.switchLabel = (TextView) view.findViewById(ViewIds.lbl_Switch);

        views.loginIdField = (EditText) view.findViewById(ViewIds.edit_LoginID);
        views.passwordField = (EditText) view.findViewById(ViewIds.edit_Password);
        // headerViews points at the same two EditText objects, so a write through either holder
        // changes the same views.
        headerViews.titleText = views.loginIdField;
        headerViews.messageText = views.passwordField;

        views.clearLoginIdButton = (CustImageButton) view.findViewById(ViewIds.btn_clearLoginID);
        views.clearPasswordButton = (CustImageButton) view.findViewById(ViewIds.btn_clearPassword);

        return view;
    }

    @Override
    public final void onStart() {
        // mCalled is set directly in place of calling the superclass method, as onStop and
        // onDestroyView also do.
        mCalled = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        mCalled = true;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Each field is passed to hideKeyboard, then bindSession(null) drops the broker
        // registration and replays the events against a BrokerInfo built from currBrokerId.
        hideKeyboard(views.loginIdField);
        hideKeyboard(views.passwordField);

        bindSession(null);
    }

    @Override
    public final void onSettingsBound() {
        super.onSettingsBound();

        // Giving focus to the banner keeps it off both text fields when the settings are bound.
        if (views.brokerBanner != null) {
            views.brokerBanner.setFocusableInTouchMode(true);
            views.brokerBanner.requestFocus();
        }

        final String brokerId = preferences.currBrokerId;
        final TradeStore loginManager = this.loginManager;
        // A null result from findBroker leaves the fragment unbound, and the banner is then loaded
        // from a BrokerInfo built from the same id.
        bindSession(loginManager.findBroker(brokerId, false));

        // Runs after binding, so the switch state and saved credentials are restored on every
        // settings bind.
        onPostLogin();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onDestroyView() {
        mCalled = true;
    }

    @Override
    public final void registerSettingsListener() {
        super.registerSettingsListener();
        // Paired with unregisterSettingsListener, which removes the same CurrBrokerID
        // registration.
        preferences.addListener(this, QuoteField.CurrBrokerID);
    }

    /**
     * Builds a LoginInfo from the current text of both fields, the inherited lastMessage and the
     * switch state, and passes it to the fragment listener; with no listener set, the input is
     * dropped. Both fields are read without null checks, so the layout must contain them.
     */
    @Override
    public final void onLastFieldReached(final View view) {
        final LoginViewHolder views = this.views;

        hideKeyboard(views.loginIdField);
        hideKeyboard(views.passwordField);

        final String loginId = views.loginIdField.getText().toString();
        final String password = views.passwordField.getText().toString();
        final LoginInfo loginInfo = new LoginInfo(loginId);
        loginInfo.password = password;
        loginInfo.message = this.lastMessage;

        // Example: loginMode 3 with the switch on sets saveLogin true; loginMode 1 with it on sets
        // savePassword true instead, and the other flag keeps its LoginInfo default.
        if (settings.loginMode == 3) {
            loginInfo.saveLogin = autoLogin;
        } else {
            loginInfo.savePassword = autoLogin;
        }

        FragmentListener listener = this.listener;
        if (listener != null) {
            listener.requestLogin(this, loginInfo);
        }
    }

    @Override
    public final void onAccountLoaded(Language language) {
        final LoginViewHolder views = this.views;

        if(views.loginIdField != null) {
            views.loginIdField.setHint(StringIds.LBL_LOGIN_ID);
        }
        if(views.passwordField != null) {
            views.passwordField.setHint(StringIds.LBL_PASSWORD);
        }

        // The hints are null-guarded but these three views are not, so every layout used must
        // contain the login button, the clear button and the switch label.
        views.loginButton.setText(StringIds.BTN_LOGIN);
        views.clearButton.setText(StringIds.BTN_CLEAR);
        // loginMode 3 labels the switch with LBL_REMEMBER_ME and every other mode with
        // LBL_AUTO_LOGIN, matching which flag onLastFieldReached sets.
        views.switchLabel.setText(settings.loginMode == 3 ? StringIds.LBL_REMEMBER_ME : StringIds.LBL_AUTO_LOGIN);
    }

    @Override
    public final void onSettingLoaded(ColorTheme theme) {
        final LoginViewHolder views = this.views;

        if (views.panel != null) {
            views.panel.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_QUOTE_STATUS));
        }

        // Each button takes a normal and a highlight color from the current theme through
        // UiUtil.getColor.
        views.loginButton.setBackgroundColors(UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN),
                UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN_HIGHLIGHT));

        views.clearButton.setBackgroundColors(UiUtil.getColor(ColorIds.BGCOLOR_BTN_CLEAR),
                UiUtil.getColor(ColorIds.BGCOLOR_BTN_CLEAR_HIGHLIGHT));

        // switchButton is dereferenced directly here, so it must exist whenever the theme is
        // applied.
        views.switchButton.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_SWITCH_ON_OFF));
    }

    @Override
    public final void onSettingChanged(DataSource source, QuoteField field) {
        super.onSettingChanged(source, field);

        // A TradeSessionState whose changed field has ordinal 12 triggers a rebind to the broker
        // with its new currBrokerId, and any other ordinal is ignored; a change from a BrokerInfo
        // goes straight to loadBrokerBanner.
        if (source instanceof TradeSessionState) {
            final TradeSessionState state = (TradeSessionState) source;

            switch (field.ordinal()) {
                case 12: {
                    final String brokerId = state.currBrokerId;
                    final TradeStore loginManager = this.loginManager;
                    bindSession(loginManager.findBroker(brokerId, false));
                    break;
                }
            }
        } else if (source instanceof BrokerInfo) {
            loadBrokerBanner(field, (BrokerInfo) source);
        }
    }

    @Override
    public final void unregisterSettingsListener() {
        super.unregisterSettingsListener();
        preferences.removeListener(this, QuoteField.CurrBrokerID);
    }

}
