/*
 * Collects the feature names reported by the shared provider factory into a set once, when the
 * class loads.
 */
package app.webview;

import java.util.Arrays;
import java.util.HashSet;

public final class SupportedFeatures {
    public static final HashSet<String> features =
        new HashSet<>(Arrays.asList(WebViewFactoryHolder.factory.getFeatures()));
}
