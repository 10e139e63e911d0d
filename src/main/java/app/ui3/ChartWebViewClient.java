/*
 * WebView client that feeds the chart page its URL by posting a setChartURL script whenever a
 * resource request is intercepted.
 */
package app.ui3;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.mapping.ScriptRunnable;
import app.text.UiUtil;

import java.util.Locale;

public final class ChartWebViewClient extends WebViewClient{

    public final ChartFragment owner;

	public ChartWebViewClient(final ChartFragment owner) {
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final WebResourceRequest request) {
        // This runs for each resource request, so the script is posted once per request. WebView
        // calls this method off the UI thread, hence the post through runOnUiThread.
        final String script = String.format(Locale.US,
                "javascript:setChartURL(%s)", owner.connectionState.getChartUrl());
        UiUtil.runOnUiThread(new ScriptRunnable(this, script, 6), owner.activity);
        // Returning null lets the WebView load the request itself.
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        return null;
    }
}
