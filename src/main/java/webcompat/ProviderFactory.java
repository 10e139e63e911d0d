package webcompat;

import app.webview.WebViewProviderFactory;

/** Makes WebView providers (createWebView) and names the features they support (getFeatures). */
public interface ProviderFactory extends WebViewProviderFactory {
}
