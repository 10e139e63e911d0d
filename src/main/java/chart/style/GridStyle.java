package chart.style;

/** How an axis draws its grid: the fill of the bands between every other pair of major ticks (null: no bands). */
public class GridStyle {
    public Object bandFill = null;
}
