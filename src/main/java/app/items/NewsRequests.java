package app.items;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names news story requests: one key per news code and publication time. */
public final class NewsRequests {
    /** The request name for the story: "NEWS_" + code + "_" + yyyyMMddHHmmss. */
    public String buildKey(String code, Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return "NEWS_" + code + "_" + fmt.format(date);
    }
}
