// Stand-in for SciChart's RolloverModifier (com.scichart.charting.modifiers; a commercial library
// not on Maven Central): the modifier that shows a vertical cursor with the series values under the
// finger.
package com.scichart.charting.modifiers;

/** Rollover (cursor) modifier; the stand-in surfaces handle no touch, so it only marks the option. */
public final class RolloverModifier implements IChartModifier {
    public RolloverModifier() {}
}
