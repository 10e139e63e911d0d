package services;

/** Answers a chart part's service lookups: the service registered under a type, or null. */
public interface ServiceProvider {
    Object getService(Class<?> type);
}
