package services;

import java.util.HashMap;

/**
 * The services a chart part offers and uses: its own registered services (by type) and, while
 * attached, the parent's provider, which answers the types it does not hold itself.
 */
public class ServiceContainer implements ServiceProvider {
    private final HashMap<Class<?>, Object> own = new HashMap<>();
    private ServiceProvider parent = null;
    /** True between attach and detach. */
    public boolean isAttached = false;

    public final void registerService(Class<?> type, Object service) {
        synchronized (this.own) {
            this.own.put(type, service);
        }
    }

    public final void attach(ServiceProvider provider) {
        this.parent = provider;
        this.isAttached = true;
    }

    public final void detach() {
        this.parent = null;
        this.isAttached = false;
    }

    /** The service of type: an own one first, else the parent's; null when none. */
    public final Object getService(Class<?> type) {
        synchronized (this.own) {
            Object o = this.own.get(type);
            if (o != null) {
                return o;
            }
        }
        ServiceProvider p = this.parent;
        return p == null ? null : p.getService(type);
    }
}
