// Stand-in for WebViewFeatureInternal of the AndroidX WebKit library (androidx.webkit.internal), with
// the one feature constant the app reads.
package androidx.webkit.internal;

/** WebView feature constants; touching the class registers them in i_2.c. */
public final class WebViewFeatureInternal {
    public static final ApiFeature WEB_MESSAGE_LISTENER = new ApiFeature("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER");

    private WebViewFeatureInternal() {}
}
