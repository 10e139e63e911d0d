package app.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Text to bytes and URL query encoding, in UTF-8, for the pages the app builds requests for. */
public final class TextCodec {
    private TextCodec() {
    }

    /** The text's UTF-8 bytes; null for null. */
    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    /** The text encoded for a URL query value; "" for null. */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
