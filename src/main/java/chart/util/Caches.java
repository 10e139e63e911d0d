package chart.util;

import app.cachestore.CacheStore;
import app.drawing.shape.CacheManager;
import app.drawing.shape.SizedBitmap;
import chart.cache.CacheKey;

/** Look-ups in a chart's drawing cache that check the cached object still fits. */
public final class Caches {

    private Caches() {
    }

    /**
     * The object cached for key when it is of type and, for a sized bitmap, of exactly the given
     * size. On a miss or a size mismatch the key's entry is dropped and null comes back, so the
     * caller makes a new one and puts it.
     */
    public static Object lookup(CacheManager cache, CacheKey key, int width, int height, Class<?> type) {
        Object o = CacheStore.get(type, cache.getCacheId(key));
        if (o != null && type.isInstance(o)) {
            if (!(o instanceof SizedBitmap)) {
                return o;
            }
            SizedBitmap b = (SizedBitmap) o;
            if (b.getWidth() == width && b.getHeight() == height) {
                return o;
            }
        }
        cache.remove(key);
        return null;
    }
}
