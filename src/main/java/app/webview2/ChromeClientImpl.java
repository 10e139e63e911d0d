package app.webview2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** The eService page's chrome client: shows the load progress in the screen's progress bar. */
public final class ChromeClientImpl extends WebChromeClient {
    public final EserviceFragment fragment;

    public ChromeClientImpl(EserviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar bar = (ProgressBar) fragment.views.progressBar;
        if (bar != null) {
            bar.setProgress(newProgress);
            bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
