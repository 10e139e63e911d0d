package chart;

/** Hears a range change: the range's new start and end. */
public interface RangeListener {

    void onChanged(Comparable start, Comparable end);
}
