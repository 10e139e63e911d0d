package chart.labels;

/** Turns an axis data value into the text of its tick label. */
public interface LabelFormatter {
    CharSequence formatLabel(Comparable value);
}
