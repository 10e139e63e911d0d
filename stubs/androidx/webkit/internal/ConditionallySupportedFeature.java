// Stand-in for ConditionallySupportedFeature of the AndroidX WebKit library
// (androidx.webkit.internal).
package androidx.webkit.internal;

/** A WebView feature that the framework or the WebView APK may support. */
public abstract class ConditionallySupportedFeature {
    /** The feature's public name (as WebViewFeature's constants). */
    public abstract String getPublicFeatureName();

    /** Whether the feature can be used here. */
    public abstract boolean isSupported();
}
