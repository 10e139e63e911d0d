/*
 * Parses each non-empty text the eService page posts as a JSON object and passes it to the
 * fragment's open-URL command handler; text that does not parse as a JSON object is printed and
 * dropped.
 */
package app.webview2;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.WebViewCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the eService page's posted messages (JSON, e.g. {"cmd":"OPENURL","url":...,"ext":true})
 * and hands commands to the screen.
 */
public final class WebMessageHandler implements WebViewCompat.WebMessageListener {
    public final EserviceFragment fragment;

    public WebMessageHandler(EserviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame) {
        if (message == null || message.isEmpty())
            return;
        try {
            // Every parsed object goes to this handler, whatever its cmd field holds, since no
            // command check is made here.
            fragment.handleOpenUrlCommand(new JSONObject(message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
