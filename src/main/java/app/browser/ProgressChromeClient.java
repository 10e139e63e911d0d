/*
 * Copies the WebView's load progress, from 0 to 100, into BrowserFragment's progress bar whenever
 * that bar exists.
 */
package app.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {

    public final BrowserFragment owner;

    public ProgressChromeClient(final BrowserFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(final WebView w, final int n) {
        super.onProgressChanged(w, n);
        final android.widget.ProgressBar p = this.owner.views.progressBar;
        if (p != null) {
            p.setProgress(n);
        }
    }
}
