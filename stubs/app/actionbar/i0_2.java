// Stand-in for the shrinker-named WebMessageListener adapter of the AndroidX WebKit library (made
// from the app's message handler; b = onPostMessage).
package app.actionbar;

import android.net.Uri;
import android.webkit.WebView;

/** Carries web messages to the app's handler. */
public final class i0_2 {
    /** Receives the messages a page posts to the named JavaScript object. */
    public interface Listener {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame);
    }

    private final Object handler;

    public i0_2(Object handler) {
        this.handler = handler;
    }

    /** onPostMessage: passes the message on when the handler is a Listener. */
    public void b(WebView view, String message, Uri sourceOrigin, boolean isMainFrame) {
        if (handler instanceof Listener) {
            ((Listener) handler).onPostMessage(view, message, sourceOrigin, isMainFrame);
        }
    }
}
