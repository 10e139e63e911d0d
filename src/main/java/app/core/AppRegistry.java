package app.core;

import app.config.ServerConfig;

/** The app-wide services as screens reach them without an AppContext: the screen factory, the server settings and the forced password-change state. */
public final class AppRegistry {
    public static final ScreenFactory screens = new ScreenFactory();
    public static final ServerConfig serverConfig = ServerConfig.getInstance();
    public static final PasswordManager passwordManager = new PasswordManager();

    private AppRegistry() {
    }
}
