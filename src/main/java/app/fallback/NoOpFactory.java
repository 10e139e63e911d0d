package app.fallback;

import android.webkit.WebView;

import app.webview.WebViewProviderFactory;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

/**
 * The web-view provider factory used when the device's WebView has no support library: it offers
 * no features, and asking it for a provider fails, since there is none to give.
 */
public final class NoOpFactory implements WebViewProviderFactory {
    private static final String[] NO_FEATURES = new String[0];

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webview) {
        throw new UnsupportedOperationException("This WebView has no support-library provider");
    }

    @Override
    public String[] getFeatures() {
        return NO_FEATURES;
    }
}
