package app.widgets;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web page view's client: pages open in the view, which shows again once a page has loaded. */
public final class WebPageClient extends WebViewClient {
    public final WebPageView owner;

    public WebPageClient(WebPageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setVisibility(View.VISIBLE);
    }
}
