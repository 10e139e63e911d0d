/*
 * Loads typefaces by font name. It checks a 16-entry cache, then queries the font provider and
 * builds the typeface through TypefaceFactory. Results come back wrapped in DayRange, holding
 * either a Typeface or an integer state. Static setup also creates a one-thread executor, a lock
 * object and a pendingCallbacks map, while loadTypeface itself runs on the caller's thread.
 */
package app.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import app.collection.BoundedCache;
import app.collection.CompactMap;

import app.font.TypefaceFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TypefaceLoader {
    public final static Object lock;
    public final static CompactMap pendingCallbacks;
    public final static BoundedCache typefaceCache = new BoundedCache(16);
    public static final ThreadPoolExecutor loaderExecutor;
    static {
        ThreadFactory threadFactory = new LoaderThreadFactory();
        // With a core size of 0, a maximum of 1 and an unbounded deque, tasks queue up and run one
        // at a time on at most one thread. allowCoreThreadTimeOut lets that thread end after 10 s
        // idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0,
                1,
                10000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque(),
                threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        loaderExecutor = threadPoolExecutor;
        lock = new Object();
        pendingCallbacks = new CompactMap();
    }

    /**
     * Returns a cached typeface at once. Otherwise the state is 1 when no fonts come back, -2 for
     * query status 1, -1 when the package is not found, and -3 for any other status, a negative
     * per-font code or a null typeface. A positive per-font code is returned as it is.
     */
    public static DayRange loadTypeface(String fontName, Context context, FormatKind request, int style) {
        int loadState = -3;
        Typeface cachedTypeface = (Typeface) typefaceCache.get(fontName);
        if (cachedTypeface != null) {
            return new DayRange(cachedTypeface);
        }
        try {
            ChartSettingViewHolder info = androidx.emoji2.text.l_2.queryFonts(context, request);
            BrokerListFetcher[] fontInfos = info.fonts;
            int statusCode = info.statusCode;
            if (statusCode == 0) {
                // The first font with a nonzero resultCode decides the state: codes [0, 2] give 2,
                // and [0, -5] give -3.
                if (fontInfos != null && fontInfos.length != 0) {
                    loadState = 0;
                    for (BrokerListFetcher fontInfo : fontInfos) {
                        int fontStatusCode = fontInfo.resultCode;
                        if (fontStatusCode != 0) {
                            loadState = fontStatusCode < 0 ? -3 : fontStatusCode;
                            break;
                        }
                    }
                } else {
                    loadState = 1;
                }
            } else if (statusCode == 1) {
                loadState = -2;
            }
            if (loadState != 0) {
                return new DayRange(loadState);
            }
            Typeface font = TypefaceFactory.instance.create(context, fontInfos, style);
            if (font != null) {
                // Only successful loads are cached, keyed by fontName alone, so a later call with
                // a different style gets this typeface.
                typefaceCache.put(fontName, font);
                return new DayRange(font);
            }
            return new DayRange(-3);
        } catch (PackageManager.NameNotFoundException e) {
            return new DayRange(-1);
        }
    }
}
