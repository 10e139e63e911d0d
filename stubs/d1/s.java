// Stand-in for the AndroidX WebKit library's WebViewGlueCommunicator factory holder (shrinker name
// d1.s): a = the WebView APK's provider factory, made once.
package d1;

import app.webview.WebViewFactoryHolder;
import app.webview.WebViewProviderFactory;

/** Holds the provider factory. */
public final class s {
    public static final WebViewProviderFactory a = WebViewFactoryHolder.factory;

    private s() {}
}
