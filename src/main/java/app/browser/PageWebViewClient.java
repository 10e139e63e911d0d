/*
 * WebViewClient for BrowserFragment's WebView: it shows the progress bar when a page starts and
 * hides it when the page finishes, while ProgressChromeClient fills the bar in between. The other
 * overridden callbacks keep the default behavior, except SSL errors, which cancel the load.
 */
package app.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageWebViewClient extends WebViewClient {

    public final BrowserFragment owner;

    public PageWebViewClient(BrowserFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        final android.view.View p = this.owner.views.progressBar;
        if (p != null) {
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the page does not
            // shift when the bar hides.
            p.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPageStarted(final WebView present, final String url, final Bitmap bmap) {
        super.onPageStarted(present, url, bmap);
        final BrowserFragment bf = this.owner;
        final android.widget.ProgressBar p = bf.views.progressBar;
        if (p != null) {
            // Progress restarts from DEFAULT_VALUE, which is 0, for each new page.
            p.setProgress(BrowserFragment.DEFAULT_VALUE);
            bf.views.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler error, final SslError err) {
        // Cancelling means the page with the certificate error is not loaded.
        error.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // The default returns false, so the WebView itself loads the link it was asked to follow.
        return super.shouldOverrideUrlLoading(view, request);
    }
}
