// Stand-in for SciChart's ZoomExtentsModifier (com.scichart.charting.modifiers; a commercial library
// not on Maven Central): the zoom-extents modifier the app adds to its chart surface.
package com.scichart.charting.modifiers;

/** Zoom-extents (double tap) modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class ZoomExtentsModifier implements IChartModifier {
    public ZoomExtentsModifier() {}
}
