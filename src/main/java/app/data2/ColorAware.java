package app.data2;

/**
 * The rows of the settings and profile screens. UserProfileScreen reads ordinal 3 as the order
 * type row.
 */
public enum ColorAware {
    None(""),
    Language("Language"),
    Theme("Theme"),
    OrderType("Default Order Type"),
    UpDown("Up / Down Colour"),
    ConfirmOrder("Confirm Order"),
    Biometric("Biometric Login"),
    AccountEquity("Account Equity"),
    QuoteMeter("Quote Meter"),
    SystemInfo("System Information"),
    Disclaimer("Disclaimer"),
    Report("Report"),
    Diagnostic("Diagnostic");

    /** Title shown on the row and on its screen. */
    public final String title;

    ColorAware(String title) {
        this.title = title;
    }
}
