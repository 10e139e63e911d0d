package chart.cache;

/**
 * The key under which one chart part keeps its drawing cache (a brush, a bitmap) in a cache
 * manager. Each part owns its own key: two keys are equal only when they are the same object, so
 * parts never share an entry. kind tells what is cached (0: a brush the size of the target).
 */
public final class CacheKey {
    public final int kind;

    public CacheKey(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "CacheKey(" + kind + ")@" + Integer.toHexString(System.identityHashCode(this));
    }
}
