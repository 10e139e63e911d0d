package app.webview2;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

/**
 * The eService page's client: app assets and resources ("/assets/", "/res/") come from the
 * loader, every other address loads in the page itself.
 */
public final class WebClientImpl extends WebViewClient {
    public final EserviceFragment fragment;
    public final WebViewAssetLoader loader;

    public WebClientImpl(EserviceFragment fragment, WebViewAssetLoader loader) {
        this.fragment = fragment;
        this.loader = loader;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return loader == null || uri == null ? null : loader.shouldInterceptRequest(uri);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }
}
