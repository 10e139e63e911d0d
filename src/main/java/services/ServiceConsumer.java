package services;

/** A chart part that takes the chart's shared services when attached and drops them on detach. */
public interface ServiceConsumer {
    void attachServices(ServiceProvider provider);

    void onDetach();

    boolean isAttached();
}
