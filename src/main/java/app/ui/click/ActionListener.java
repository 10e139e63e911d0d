package app.ui.click;

import events.UpdateEvent;
import ui.LoginListener;

/**
 * A screen that hears its host's actions: updates, reset, deactivation, login, and flag or
 * navigation switches. Callbacks no one needs do nothing.
 */
public interface ActionListener extends LoginListener {

    default void onUpdated(UpdateEvent event) {
    }

    default void onDeactivated() {
    }

    default void onReset() {
    }

    default void onFlagChanged(Boolean enabled) {
    }

    default void onNavigationChanged(Boolean enabled) {
    }

    default void onLogin() {
    }

    /** A tap on the screen's login panel asks to log in. */
    @Override
    default void onLoginClicked() {
        onLogin();
    }
}
