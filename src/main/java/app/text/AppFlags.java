package app.text;

/** An app-wide feature switch screens read before they build a query. */
public final class AppFlags {
    public static volatile boolean enabled = true;

    private AppFlags() {
    }
}
