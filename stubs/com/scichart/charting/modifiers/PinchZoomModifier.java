// Stand-in for SciChart's PinchZoomModifier (com.scichart.charting.modifiers; a commercial library
// not on Maven Central): the pinch-zoom modifier the app adds to its chart surface.
package com.scichart.charting.modifiers;

/** Pinch-zoom modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class PinchZoomModifier implements IChartModifier {
    public PinchZoomModifier() {}
}
