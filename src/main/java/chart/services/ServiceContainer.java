package chart.services;

import java.util.HashMap;

/** A chart's service container: one service per type, registered by the chart. */
public class ServiceContainer implements IServiceContainer {
    private final HashMap<Class<?>, Object> services = new HashMap<>();

    public ServiceContainer() {}

    /** Registers service under type, replacing an earlier one. */
    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public void unregisterService(Class<?> type) {
        services.remove(type);
    }

    @Override
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
