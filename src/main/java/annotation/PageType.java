package annotation;

import services.ServiceProvider;

/**
 * What a chart asks of each of its annotations beyond layout and drawing: to be selected or not
 * (selecting one deselects the others), to hear that the chart was invalidated, and the services
 * it sees.
 */
public interface PageType {

    void setSelected(boolean value);

    void onInvalidate();

    ServiceProvider getServices();
}
