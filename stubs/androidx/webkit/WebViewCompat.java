// Stand-in for WebViewCompat of the AndroidX WebKit library (androidx.webkit), with only its
// WebMessageListener; here a message arrives as its text, with no reply proxy.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

/** WebView helpers; only the web message listener type lives here. */
public final class WebViewCompat {
    private WebViewCompat() {}

    /** Receives the messages a page posts to the named JavaScript object. */
    public interface WebMessageListener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame);
    }
}
