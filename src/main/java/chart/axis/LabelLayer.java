package chart.axis;

/**
 * The layer an axis draws its tick labels on (IAxis.getLabelLayer); axes that draw no labels of
 * their own return none.
 */
public class LabelLayer {
    public LabelLayer() {}
}
