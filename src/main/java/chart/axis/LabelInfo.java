package chart.axis;

/**
 * What an axis knows about the label of one data value (returned by IAxis.getLabelInfo): the value
 * and its formatted text.
 */
public class LabelInfo {
    public final Comparable value;
    public final CharSequence text;

    public LabelInfo(Comparable value, CharSequence text) {
        this.value = value;
        this.text = text;
    }
}
