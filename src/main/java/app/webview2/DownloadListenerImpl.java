package app.webview2;

import android.webkit.DownloadListener;

import app.res.AppContext;

/**
 * The eService page's download listener: a file the page offers (a statement, a form) is handed
 * to the device, which opens or saves it, since the web view itself cannot.
 */
public final class DownloadListenerImpl implements DownloadListener {
    public final EserviceFragment fragment;

    public DownloadListenerImpl(EserviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AppContext app = AppContext.INSTANCE;
        if (app != null && url != null && !url.isEmpty()) {
            app.openUrl(url);
        }
    }
}
