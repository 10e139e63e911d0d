package workspace;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

import app.broker.BrokerInfo;
import app.config.ServerConfig;
import app.data2.ScreenId;
import app.order.OrderRecord;
import app.data2.ColorTheme;
import app.lang.Language;
import app.ui6.DialogListener;

/**
 * Common base of the login screens (app.login.LoginFragment and its phone and workspace
 * variants); the shells recognise login screens on their stacks by this type. It holds what all
 * login screens share (the server settings, the root view, the edit fields in focus order) and the
 * hooks that app.login.LoginFragment calls on resume, on theme and language changes and on a
 * failed login; each login screen overrides the ones it handles.
 */
public abstract class BaseLoginFragment extends DialogListener {
    /** The root view a login screen inflated. */
    public static final class RootViews {
        public ViewGroup rootView = null;
    }

    /** Server settings: the login titles and the localized user-ID and password keys. */
    public final ServerConfig logger = ServerConfig.getInstance();
    public final RootViews baseViews = new RootViews();
    /** The busy overlay ("processing login...") shown over the screen (ViewUpdateTask kind 0). */
    public UCUpdatingView loadingView = null;
    /** The edit fields in the order the Next key walks them (app.login.LoginFragment.inputFields). */
    public final ArrayList editFields = new ArrayList();
    /** The password field hides what is typed (the eye button flips it). */
    public boolean passwordHidden = true;

    /** Runs on resume, after the language and theme were applied and the listeners registered. */
    public void onSettingsBound() {
    }

    /** Registers a screen's own store listeners, on resume (see unregisterEvents). */
    public void registerEvents() {
    }

    /** Removes what registerEvents registered, on pause. */
    public void unregisterEvents() {
    }

    /** The colour theme is set or changed. */
    public void applyTheme(ColorTheme theme) {
    }

    /** The language is set or changed. */
    public void applyLabels(Language language) {
        onUpdateText(language);
    }

    public void onUpdateText(Language language) {
    }

    /** Shows a message (an error, a notice) in an alert. */
    public void showError(String message) {
        app.alert.AlertHelper.showMessage(message);
    }

    public void showMessage(String message) {
        app.alert.AlertHelper.showMessage(message);
    }

    /** A click on one of the screen's own views. */
    public void onClick(View view) {
    }

    /** Shows the screen's texts and colours again. */
    public void refreshView() {
        app.settings2.AppConfig config = app.settings2.AppConfig.getInstance();
        applyLabels(config.language);
        applyTheme(config.theme);
    }

    /** The login button was pressed. */
    public void onLoginClick(View view) {
    }

    /** A login failed; message and details come from the server's answer. */
    public void showLoginError(String message, String details) {
    }

    /** Brings the form back to its stored state (switches and saved credentials). */
    public void refreshLeftFragment() {
        onPostLogin();
    }

    public void onPostLogin() {
    }

    public void onDetachView() {
    }

    /** The screen is shown (true) or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** The screen may take input (true) or not. */
    public void onEnabledChanged(boolean enabled) {
    }

    /** Data for the screen screenId was refreshed. */
    public void onDataRefreshed(ScreenId screenId, OrderRecord record) {
    }

    /** The broker to log in with changed. */
    public void updateBroker(BrokerInfo broker) {
    }
}
