package chart.modifiers;

/**
 * A chart modifier (cursor, zoom, pan...) that text layers of the axes are attached to; it is
 * enabled or not.
 */
public class ChartModifier {
    public boolean enabled = true;
}
