package app.webview2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the eService page's posted messages (JSON, e.g. {"cmd":"OPENURL","url":...,"ext":true})
 * and hands commands to the screen.
 */
public final class WebMessageHandler {
    public final EserviceFragment fragment;

    public WebMessageHandler(EserviceFragment fragment) {
        this.fragment = fragment;
    }

    /** One posted message's text. */
    public final void onPostMessage(String data) {
        if (data == null || data.isEmpty())
            return;
        try {
            fragment.handleOpenUrlCommand(new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
