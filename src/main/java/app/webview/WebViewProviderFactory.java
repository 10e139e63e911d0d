/*
 * Contract for a provider factory: create a boundary provider for a given WebView, and list the
 * names of the features it supports.
 */
package app.webview;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface WebViewProviderFactory {

    public WebViewProviderBoundaryInterface createWebView(WebView webview);

    public String[] getFeatures();
}
