// Stand-in for the shrinker-named AutoRange enum of SciChart (a commercial library not on Maven
// Central), which the shrinker moved next to the app's axis classes.
package chart.axis;

/** When an axis fits its range to the data: once, on every change, or never. */
public enum a_2 {
    Once,
    Always,
    Never
}
