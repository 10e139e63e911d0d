// Stand-in for SciChart's IChartModifier (com.scichart.charting.modifiers; a commercial library not
// on Maven Central): the type of the entries of a chart surface's modifier list.
package com.scichart.charting.modifiers;

/** A chart modifier (touch interaction on a chart surface). */
public interface IChartModifier {
}
