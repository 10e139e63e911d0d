package chartsync;

import java.util.ArrayList;

import com.scichart.charting.visuals.SciChartSurface;

/**
 * Chart surfaces shown one above the other that move together (a price chart and its volume
 * chart): each surface is in the group once.
 */
public class SurfaceGroup {
    public final ArrayList<SciChartSurface> surfaces = new ArrayList<>();

    public final void addSurface(SciChartSurface surface) {
        synchronized (this.surfaces) {
            if (surface != null && !this.surfaces.contains(surface)) {
                this.surfaces.add(surface);
            }
        }
    }
}
