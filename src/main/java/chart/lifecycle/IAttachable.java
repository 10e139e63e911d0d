package chart.lifecycle;

import chart.services.IServiceContainer;

/**
 * A chart part bound to its chart: bind takes what it needs from the chart's services, unbind
 * lets go of it.
 */
public interface IAttachable {

    void bind(IServiceContainer services);

    void unbind();

    boolean isAttached();
}
