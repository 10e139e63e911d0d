package app.core;

/**
 * The pages the login info dialog shows when the user cancels or continues a login that needs a
 * decision (e.g. a session already open elsewhere). baseUrl is the broker's web server (from the
 * server settings); without it the dialog keeps its page.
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

    public static Object continueAction() {
        return page("login_continue.html");
    }
}
