package app.settings2;

/** Switches of app features that the broker's setup turns on or off (AppConfig.options). */
public final class FeatureOptions {
    /** The open-account page falls back to the alternate form data when the primary is missing. */
    public boolean useAltOpenAccount = true;
}
