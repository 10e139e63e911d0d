package compat;

import android.text.Html;
import android.text.Spanned;

/** Html parsing with the API 24 flags (legacy mode: block elements separated by blank lines). */
public final class HtmlApi24 {

    private HtmlApi24() {
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }
}
