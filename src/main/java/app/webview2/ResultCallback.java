package app.webview2;

import android.app.Instrumentation;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Receives the result of the file chooser that the e-service page opened, and hands the chosen
 * files (or null when cancelled) to the page's pending upload callback, once.
 */
public final class ResultCallback {
    private final EserviceFragment fragment;

    public ResultCallback(EserviceFragment fragment) {
        this.fragment = fragment;
    }

    public void onActivityResult(Instrumentation.ActivityResult result) {
        ValueCallback callback = this.fragment.uploadCallback;
        if (callback == null) {
            return;
        }
        this.fragment.uploadCallback = null;
        Uri[] uris = null;
        if (result != null) {
            uris = WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getResultData());
        }
        callback.onReceiveValue(uris);
    }
}
