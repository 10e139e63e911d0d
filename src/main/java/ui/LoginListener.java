package ui;

/** Owner of a small login panel: told when the panel's login button is tapped. */
public interface LoginListener {

    void onLoginClicked();
}
