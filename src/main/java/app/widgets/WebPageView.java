/*
 * View that inflates page_web_view into itself and sets up its WebView with zoom controls,
 * JavaScript, DOM storage and a WebPageClient. loadUrl then loads pages into that WebView.
 */
package app.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;

// Simple webview wrapper
public final class WebPageView extends RelativeLayout {

    public final AppConfig helper = AppConfig.getInstance();

    public ViewGroup topContainer;
    public WebView webView;

    public final void loadUrl (String url)
    {
        if (webView != null)
        {
            // The web view is hidden before each call. Only a URL that URLUtil.isValidUrl accepts
            // is loaded; any other leaves the view hidden with its old page.
            webView.setVisibility(View.INVISIBLE);

            if (URLUtil.isValidUrl(url))
                webView.loadUrl(url);
        }
    }

    public WebPageView (Context context)
    {
        super(context, null);

        // Inflate parent
        final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final int layoutId = LayoutIds.page_web_view;

        li.inflate(layoutId, this, true);

        topContainer = (ViewGroup) findViewById(ViewIds.viewTop);

        // Configure web view
        webView = (WebView) findViewById(ViewIds.webView);
        // The layout must contain ViewIds.webView, because the settings are read without a null
        // check.
        final WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebPageClient(this));
    }
}
