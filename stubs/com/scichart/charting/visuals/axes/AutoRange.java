// Stand-in for SciChart's AutoRange enum (com.scichart.charting.visuals.axes; a commercial library
// not on Maven Central).
package com.scichart.charting.visuals.axes;

/** When an axis fits its range to the data: once, on every change, or never. */
public enum AutoRange {
    Once,
    Always,
    Never
}
