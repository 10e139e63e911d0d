// Stand-in for ApiFeature of the AndroidX WebKit library (androidx.webkit.internal), for features
// that only the WebView APK provides (no framework API here).
package androidx.webkit.internal;

import app.webview.SupportedFeatures;
import app.webview.i_2;

/** A feature that only the WebView APK can provide; it registers itself in i_2.c. */
public class ApiFeature extends ConditionallySupportedFeature {
    private final String publicName;
    private final String internalName;

    public ApiFeature(String publicName, String internalName) {
        this.publicName = publicName;
        this.internalName = internalName;
        i_2.c.add(this);
    }

    @Override
    public String getPublicFeatureName() {
        return publicName;
    }

    @Override
    public boolean isSupported() {
        return isSupportedByFramework() || isSupportedByWebView();
    }

    /** No framework API stands for these features. */
    public boolean isSupportedByFramework() {
        return false;
    }

    /** The WebView APK lists the feature. */
    public boolean isSupportedByWebView() {
        return SupportedFeatures.features.contains(internalName);
    }
}
