package app.login;

import app.account.LoginInfo;
import app.data2.ConnectionState;
import app.data2.ScreenId;
import app.order.OrderRecord;
import app.res.AppContext;
import app.res.SessionHost;
import data.PresentMode;
import workspace.BaseLoginFragment;

/**
 * What a login screen asks of the shell (or parent login screen) that holds it: log in with the
 * entered credentials, close it, show another screen as a popup, and the closing of its OTP and
 * password dialogs. Each shell handles these under its own method names, so every call passes on
 * to those names and an implementer overrides the ones it handles.
 */
public interface FragmentListener {

    /** Log in with the credentials; by default the request goes to the trade connection. */
    default void requestLogin(BaseLoginFragment fragment, LoginInfo info) {
        if (fragment instanceof LoginFragment) {
            onLoginInfoSet((LoginFragment) fragment, info);
        } else {
            onLoginRequested(fragment, info);
        }
    }

    /** A child login screen (of a parent login screen) asks to log in with info. */
    default void onLoginInfoSet(LoginFragment child, LoginInfo info) {
        onLoginRequested(child, info);
    }

    /** A child login screen was attached to its parent, and has its views ready. */
    default void onChildAttached(LoginFragment child) {
    }

    default void onChildReady() {
    }

    default void onLoginRequested(BaseLoginFragment fragment, LoginInfo info) {
        AppContext app = AppContext.INSTANCE;
        if (app != null && app.network != null && info != null) {
            if (startG2Login(app, fragment, info))
                return;
            app.network.loginHost = this;
            app.network.loginScreen = fragment;
            app.network.loginInfo = info;
            app.network.startAlbeTia(info.loginId, info.password, info.passcode);
        }
    }

    /** The trade login that fragment asked for went through (info has the login's answer). */
    default void onLoginUpdate(BaseLoginFragment fragment, LoginInfo info) {
    }

    /**
     * A derivatives login screen's login is the G2FF session's (the stock-options screen's the
     * G2SOF one's): its credentials, then Connecting, which the retry round's G2FFLoginTask logs in
     * with. False for other screens.
     */
    static boolean startG2Login(AppContext context, BaseLoginFragment fragment, LoginInfo info) {
        if (!(fragment instanceof app.login2.LoginFragment))
            return false;
        app.login2.LoginFragment screen = (app.login2.LoginFragment) fragment;
        boolean stockOpts = Boolean.TRUE.equals(screen.stockOpts);
        app.g2ff.G2ffClient client = stockOpts ? context.network.g2sofClient : context.network.g2ffClient;
        client.loginScreen = screen;
        client.loginInfo = info;
        client.passcode = info.passcode;
        if (stockOpts) {
            context.session.routeH = info.loginId;
            context.session.altAuthA = info.loginId;
            context.session.altAuthB = info.password;
            context.session.setG2sofConnStatus(ConnectionState.Connecting);
        } else {
            context.session.routeE = info.loginId;
            context.session.sessionAuthA = info.loginId;
            context.session.sessionAuthB = info.password;
            context.session.setG2ffConnStatus(ConnectionState.Connecting);
        }
        SessionHost.requestReconnect(context, true);
        return true;
    }

    /** The login screen asks to be closed (dismissFragment under another name). */
    default void onClose(BaseLoginFragment fragment) {
        dismissFragment(fragment);
    }

    /** The login screen closes itself. */
    default void dismissFragment(BaseLoginFragment fragment) {
        onFragmentDetached(fragment);
    }

    default void onFragmentDetached(BaseLoginFragment fragment) {
        onLoginClosed(fragment);
    }

    default void onLoginClosed(BaseLoginFragment fragment) {
    }

    /** Shows the fragment in record.tag the way the mode asks, by default as a popup. */
    default void showScreen(PresentMode mode, OrderRecord record) {
        onShowScreen(ScreenId.Popup, record);
    }

    default void onShowScreen(ScreenId screenId, OrderRecord record) {
    }

    /** Open a screen (popup records carry the fragment in tag). */
    default void onNavigate(ScreenId screenId, OrderRecord record) {
        onShowScreen(screenId, record);
    }

    default void onOtpCancelled() {
        onLoginCancelled();
    }

    default void onLoginCancelled() {
    }

    default void onChangePasswordClosed(boolean changed) {
    }

    default void onDismissed(boolean success) {
    }

    default void onBrokerListChanged() {
    }

    default void onRefreshNeeded() {
    }

    /** A login screen's back button: the screen closes (onClose). */
    default void onActionRequested(Object owner) {
        if (owner instanceof BaseLoginFragment) {
            onClose((BaseLoginFragment) owner);
        }
    }

    default void dismissLoginScreens() {
    }
}
