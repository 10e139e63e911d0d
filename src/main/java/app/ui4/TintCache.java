package app.ui4;

import java.util.HashMap;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Colour filters shared by tinted views: one filter per colour and mode, made on first use. */
public final class TintCache {
    private static final HashMap<Long, PorterDuffColorFilter> FILTERS = new HashMap<>();

    private TintCache() {
    }

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode mode) {
        PorterDuff.Mode m = mode == null ? PorterDuff.Mode.SRC_IN : mode;
        long key = ((long) m.ordinal() << 32) | (color & 0xFFFFFFFFL);
        PorterDuffColorFilter f = FILTERS.get(key);
        if (f == null) {
            f = new PorterDuffColorFilter(color, m);
            FILTERS.put(key, f);
        }
        return f;
    }
}
