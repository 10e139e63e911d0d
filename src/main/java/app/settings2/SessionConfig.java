package app.settings2;

/** Switches of the trade session's web services (the eService page). */
public final class SessionConfig {
    /** The features the server turned on or off. */
    public static final class Features {
        /** Without an eService address from the server, the fallback page is used. */
        public boolean useFallbackUrl = true;
    }

    public final Features features = new Features();
}
