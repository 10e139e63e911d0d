package app.core;

/**
 * The pages the equity login's info dialog shows: the contact page (cancelAction, on baseUrl, the
 * broker's web server; without it the dialog keeps its page) and the disclaimer (continueAction).
 */
public final class LoginActions {
    public static volatile String baseUrl = null;

    private LoginActions() {
    }

    private static String page(String name) {
        String b = baseUrl;
        if (b == null || b.isEmpty())
            return null;
        return (b.endsWith("/") ? b : b + "/") + "mobile/" + name;
    }

    public static Object cancelAction() {
        return page("login_cancel.html");
    }

    /** The login screen's disclaimer link: the disclaimer page in the app's language. */
    public static Object continueAction() {
        return app.config.ServerConfig.getInstance().currentMode();
    }
}
