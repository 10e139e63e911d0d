package app.animation;

/**
 * A settings document that turns itself into XML for saving (toXml); success tells whether the
 * last conversion worked.
 */
public abstract class ConfigDocument {
    public boolean success = false;

    /** The document as XML, setting success; null or "" when it could not be built. */
    public abstract String toXml();
}
