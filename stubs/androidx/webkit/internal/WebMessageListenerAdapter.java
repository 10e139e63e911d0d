// Stand-in for WebMessageListenerAdapter of the AndroidX WebKit library (androidx.webkit.internal):
// made from the app's message handler, it passes each posted web message on to it.
package androidx.webkit.internal;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

/** Carries web messages to the app's handler. */
public final class WebMessageListenerAdapter {
    private final Object handler;

    public WebMessageListenerAdapter(Object handler) {
        this.handler = handler;
    }

    /** Passes the message on when the handler is a WebViewCompat.WebMessageListener. */
    public void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame) {
        if (handler instanceof WebViewCompat.WebMessageListener) {
            ((WebViewCompat.WebMessageListener) handler).onPostMessage(view, message, sourceOrigin, isMainFrame);
        }
    }
}
