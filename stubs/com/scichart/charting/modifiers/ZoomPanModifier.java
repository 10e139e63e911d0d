// Stand-in for SciChart's ZoomPanModifier (com.scichart.charting.modifiers; a commercial library
// not on Maven Central): the modifier that scrolls the visible range with a drag.
package com.scichart.charting.modifiers;

/** Drag-to-scroll modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class ZoomPanModifier implements IChartModifier {
    public ZoomPanModifier() {}
}
