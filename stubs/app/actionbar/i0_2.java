// Stand-in for two shrinker-merged AndroidX WebKit classes under one name: WebViewAssetLoader
// (made from path matchers; a = shouldInterceptRequest) and the WebMessageListener adapter (made
// from the app's message handler; b = onPostMessage).
package app.actionbar;

import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import c1.e_2;

import java.util.ArrayList;
import java.util.List;

/** Serves local files to a WebView, or carries web messages to the app's handler. */
public final class i0_2 {
    /** Receives the messages a page posts to the named JavaScript object. */
    public interface Listener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame);
    }

    private final List<e_2> matchers;
    private final Object handler;

    public i0_2(ArrayList matchers) {
        this.matchers = new ArrayList<e_2>(matchers);
        this.handler = null;
    }

    public i0_2(Object handler) {
        this.matchers = new ArrayList<e_2>();
        this.handler = handler;
    }

    /** shouldInterceptRequest: the first matching handler's answer, or null to let the WebView load it. */
    public WebResourceResponse a(Uri url) {
        for (e_2 matcher : matchers) {
            String rest = matcher.match(url);
            if (rest == null) {
                continue;
            }
            WebResourceResponse response = matcher.handler.a(rest);
            if (response != null) {
                return response;
            }
        }
        return null;
    }

    /** onPostMessage: passes the message on when the handler is a Listener. */
    public void b(WebView view, String message, Uri sourceOrigin, boolean isMainFrame) {
        if (handler instanceof Listener) {
            ((Listener) handler).onPostMessage(view, message, sourceOrigin, isMainFrame);
        }
    }
}
