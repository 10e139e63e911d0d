package core;

import java.util.WeakHashMap;

/**
 * A hold on a Suspendable's updates: made open, released by dispose(). Holds nest; the element
 * counts as suspended while any hold on it is open.
 */
public final class UpdateSuspender {
    private static final WeakHashMap<Suspendable, Integer> HOLDS = new WeakHashMap<>();

    private final Suspendable target;
    private boolean disposed = false;

    public UpdateSuspender(Suspendable target) {
        this.target = target;
        synchronized (HOLDS) {
            Integer n = HOLDS.get(target);
            HOLDS.put(target, n == null ? 1 : n + 1);
        }
    }

    /** Releases this hold (once). */
    public void dispose() {
        synchronized (HOLDS) {
            if (this.disposed) {
                return;
            }
            this.disposed = true;
            Integer n = HOLDS.get(this.target);
            if (n == null || n <= 1) {
                HOLDS.remove(this.target);
            } else {
                HOLDS.put(this.target, n - 1);
            }
        }
    }

    /** True while any hold on target is open. */
    public static boolean isSuspended(Suspendable target) {
        synchronized (HOLDS) {
            Integer n = HOLDS.get(target);
            return n != null && n > 0;
        }
    }
}
