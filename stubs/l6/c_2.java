// Stand-in for the shrinker-named IChartModifier of SciChart (a commercial library not on Maven
// Central): the type of the entries of a chart surface's modifier list.
package l6;

/** A chart modifier (touch interaction on a chart surface). */
public interface c_2 {
}
