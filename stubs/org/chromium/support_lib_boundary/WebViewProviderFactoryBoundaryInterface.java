// Stand-in for org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface (the
// AndroidX WebKit boundary interfaces): the WebView APK's factory of providers.
package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

/** Makes the support-library provider of a WebView and lists the features the WebView APK has. */
public interface WebViewProviderFactoryBoundaryInterface {
    InvocationHandler createWebView(WebView webview);

    String[] getSupportedFeatures();
}
