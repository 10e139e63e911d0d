package chart.style;

/** The styles of an axis; the grid renderer reads its grid style (band fill). */
public class AxisStyles {
    public GridStyle gridStyle;
}
