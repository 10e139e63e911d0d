package chart.axis;

/**
 * The sizes a label layout strategy fills in for an axis: the axis size, the title size, and the
 * title's offset, spacing and margin, all in pixels.
 */
public class AxisTextLayoutInfo {
    public int axisSize;
    public int titleSize;
    public int offset;
    public int spacing;
    public int margin;
}
