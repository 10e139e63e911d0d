package app.ui.util;

/**
 * A downloadable-font request: which font provider to ask (its authority and package) and the
 * query naming the font.
 */
public final class FormatKind {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;

    public FormatKind(String providerAuthority, String providerPackage, String query) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
    }
}
