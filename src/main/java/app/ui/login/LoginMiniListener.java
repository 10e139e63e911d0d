package app.ui.login;

import ui.LoginListener;

/** A screen with a small login panel: a tap on the panel's login button opens the login screen. */
public interface LoginMiniListener extends LoginListener {

    void openLogin();

    @Override
    default void onLoginClicked() {
        openLogin();
    }
}
