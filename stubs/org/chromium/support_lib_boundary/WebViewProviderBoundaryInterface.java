// Stand-in for org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface (the AndroidX
// WebKit boundary interfaces): the calls the app makes on a WebView's provider.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

/** A WebView's support-library provider. */
public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener);

    void removeWebMessageListener(String jsObjectName);
}
