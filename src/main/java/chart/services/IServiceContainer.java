package chart.services;

/** The chart's services, looked up by the type they are registered under. */
public interface IServiceContainer {

    /** The service registered for type, or null. */
    <T> T getService(Class<T> type);
}
