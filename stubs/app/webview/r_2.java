// Stand-in for the shrinker-named WebViewFeatureInternal of the AndroidX WebKit library: the feature
// constants the app reads (a, and b = WEB_MESSAGE_LISTENER).
package app.webview;

import d1.d_2;

/** WebView feature constants; touching the class registers them in i_2.c. */
public final class r_2 {
    public static final d_2 a = new d_2("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_LISTENER");
    public static final d_2 b = a;

    private r_2() {}
}
