package app.drawing.shape;

import android.graphics.Paint;
import android.graphics.Path;

import app.cachestore.CacheStore;
import chart.cache.CacheKey;
import chart.drawing.QuoteInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One chart's drawing cache. Pens and fill brushes (android Paints) are made once per style and
 * kept; paths are kept per key and handed out empty; brushes (off-screen images) that chart parts
 * put under their CacheKey live in the process-wide CacheStore under an id of this manager and
 * that key, so two charts never share an entry.
 */
public class CacheManager {
    private final HashMap<Object, PaintStyle> pens = new HashMap<>();
    private final HashMap<Object, PaintStyle> brushes = new HashMap<>();
    private final HashMap<Object, Path> paths = new HashMap<>();
    private final HashSet<CacheKey> keys = new HashSet<>();

    public CacheManager() {}

    /** The id of key's entry in this manager (equal ids for the same manager and key). */
    public Object getCacheId(CacheKey key) {
        return new CacheId(this, key);
    }

    /** Stores value for key, replacing the previous entry. */
    public void put(CacheKey key, Object value) {
        Object id = getCacheId(key);
        CacheStore.remove(id);
        CacheStore.put(id, value);
        keys.add(key);
    }

    /** The object stored for key if it is of type, else null. */
    public Object get(CacheKey key, Class<?> type) {
        Object o = CacheStore.get(type, getCacheId(key));
        return type.isInstance(o) ? o : null;
    }

    /** Drops key's entry. */
    public void remove(CacheKey key) {
        CacheStore.remove(getCacheId(key));
        keys.remove(key);
    }

    /** A new off-screen brush of the given size (not stored: callers put it under their key). */
    public Brush createBrush(int width, int height) {
        return new Brush(width, height);
    }

    /** The pen for an axis line style, made on first use. */
    public PaintStyle getPen(QuoteInfo style) {
        PaintStyle pen = pens.get(style);
        if (pen == null) {
            Paint p = new Paint();
            style.applyToPaint(p);
            pen = new PaintStyle(p);
            pens.put(style, pen);
        }
        return pen;
    }

    /** The pen for a stroke style, made on first use. */
    public PaintStyle getPen(AlphaFill style) {
        PaintStyle pen = pens.get(style);
        if (pen == null) {
            Paint p = new Paint();
            style.applyToPaint(p);
            pen = new PaintStyle(p);
            pens.put(style, pen);
        }
        return pen;
    }

    /** The fill paint for fill over an area of the given size, made on first use. */
    public PaintStyle getBrush(Fill fill, int width, int height) {
        Object key = new FillKey(fill, width, height);
        PaintStyle brush = brushes.get(key);
        if (brush == null) {
            Paint p = new Paint();
            p.setStyle(Paint.Style.FILL);
            fill.applyToPaint(p, 0, 0, width, height);
            brush = new PaintStyle(p);
            brushes.put(key, brush);
        }
        return brush;
    }

    /** The path kept for key, emptied. */
    public Path getPath(Object key) {
        Path path = paths.get(key);
        if (path == null) {
            path = new Path();
            paths.put(key, path);
        } else {
            path.rewind();
        }
        return path;
    }

    /** Drops everything this manager cached. */
    public void clear() {
        for (CacheKey key : keys) {
            CacheStore.remove(getCacheId(key));
        }
        keys.clear();
        pens.clear();
        brushes.clear();
        paths.clear();
    }

    /** The id of one manager's entry for one key. */
    private static final class CacheId {
        final CacheManager manager;
        final CacheKey key;

        CacheId(CacheManager manager, CacheKey key) {
            this.manager = manager;
            this.key = key;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof CacheId && ((CacheId) other).manager == manager && ((CacheId) other).key == key;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(manager) * 31 + System.identityHashCode(key);
        }
    }

    /** A fill and the size it covers. */
    private static final class FillKey {
        final Fill fill;
        final int width;
        final int height;

        FillKey(Fill fill, int width, int height) {
            this.fill = fill;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof FillKey)) {
                return false;
            }
            FillKey o = (FillKey) other;
            return o.fill.equals(fill) && o.width == width && o.height == height;
        }

        @Override
        public int hashCode() {
            return (fill.hashCode() * 31 + width) * 31 + height;
        }
    }
}
