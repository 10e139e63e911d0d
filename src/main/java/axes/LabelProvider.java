package axes;

/** Turns the values of the axis it is set on into label text. */
public abstract class LabelProvider {
    /** The axis the provider is set on (set by ChartAxis.setLabelProvider). */
    public ChartAxis axis;

    public abstract CharSequence formatLabel(Comparable value);
}
