package pricing;

/** Whether prices show their ceiling/floor flags; one switch for the app. */
public final class PriceFlags {
    public static volatile boolean enabled = true;

    private PriceFlags() {
    }
}
