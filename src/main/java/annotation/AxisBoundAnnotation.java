package annotation;

import chart.axis.IAxis;
import events.CollectionChangedArgs;
import surface.ChartSurface;

/**
 * An annotation tied to an X and a Y axis by id: it is told when the axes, their collections or
 * their surfaces change, and re-resolves and re-lays itself out.
 */
public interface AxisBoundAnnotation {
    String getXAxisId();

    String getYAxisId();

    void setAxes(IAxis xAxis, IAxis yAxis);

    void refreshAxes();

    void onAxesChanged();

    void onXAxisChanged(CollectionChangedArgs args);

    void onYAxisChanged(CollectionChangedArgs args);

    void onXAxisSurfaceChanged(ChartSurface newSurface);

    void onYAxisSurfaceChanged(ChartSurface newSurface);
}
