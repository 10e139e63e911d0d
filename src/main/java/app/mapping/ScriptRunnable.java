package app.mapping;

import android.webkit.WebView;

import app.ui3.ChartWebViewClient;

/**
 * Runnable that runs a script in the web chart page of the client's chart screen (kind 6), e.g.
 * to pass it the current chart address.
 */
public final class ScriptRunnable implements Runnable {
    public final ChartWebViewClient client;
    public final String script;
    public final int kind;

    public ScriptRunnable(ChartWebViewClient client, String script, int kind) {
        this.client = client;
        this.script = script;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object page = client.owner.views.leftContainer;
        if (page instanceof WebView) {
            ((WebView) page).loadUrl(script);
        }
    }
}
