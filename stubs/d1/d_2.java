// Stand-in for the shrinker-named ApiFeature of the AndroidX WebKit library: c = supported by the
// framework (no framework API here), d = supported by the WebView APK.
package d1;

import app.webview.SupportedFeatures;
import app.webview.i_2;
import app.webview.l_2;

/** A feature that only the WebView APK can provide; it registers itself in i_2.c. */
public class d_2 extends l_2 {
    private final String publicName;
    private final String internalName;

    public d_2(String publicName, String internalName) {
        this.publicName = publicName;
        this.internalName = internalName;
        i_2.c.add(this);
    }

    @Override
    public String a() {
        return publicName;
    }

    @Override
    public boolean b() {
        return c() || d();
    }

    /** isSupportedByFramework: no framework API stands for these features. */
    public boolean c() {
        return false;
    }

    /** isSupportedByWebView: the WebView APK lists the feature. */
    public boolean d() {
        return SupportedFeatures.features.contains(internalName);
    }
}
