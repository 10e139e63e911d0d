package chart.axis;

/** An axis whose tick labels are formatted text: told when that text must be made again. */
public interface Formatter {

    /** Drops the formatted labels; layoutOnly keeps the text and only lays it out again. */
    void invalidateLabels(boolean layoutOnly);
}
