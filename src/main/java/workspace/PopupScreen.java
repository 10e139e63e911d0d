package workspace;

import app.login.MenuListener;

import base.BaseScreen;

/**
 * A screen that can be shown as a popup over another (the profile screen's language, theme,
 * system info and order type pages); menuListener is the screen that popped it up and hears its
 * menu items (Back closes the popup).
 */
public class PopupScreen extends BaseScreen {
    /** The screen that showed this one as a popup; null when it is not a popup. */
    public MenuListener menuListener = null;
}
