// Stand-in for the shrinker-named ConditionallySupportedFeature of the AndroidX WebKit library: a =
// the feature's public name, b = isSupported.
package app.webview;

/** A WebView feature that the framework or the WebView APK may support. */
public abstract class l_2 {
    /** The feature's public name (as WebViewFeature's constants). */
    public abstract String a();

    /** Whether the feature can be used here. */
    public abstract boolean b();
}
