package chart.axis;

/**
 * A value looked up on an axis, for its label: the axis, the raw data value and the same value
 * as a double (NaN when it is not a number or a date). update moves it to another data value.
 */
public class AxisInfo {

    public final IAxisCore axis;
    public Comparable dataValue;
    public double value = Double.NaN;

    public AxisInfo(IAxisCore axis) {
        this.axis = axis;
    }

    public AxisInfo(IAxisCore axis, Comparable dataValue) {
        this.axis = axis;
        update(dataValue);
    }

    public void update(Comparable newValue) {
        this.dataValue = newValue;
        if (newValue instanceof Number) {
            this.value = ((Number) newValue).doubleValue();
        } else if (newValue instanceof java.util.Date) {
            this.value = ((java.util.Date) newValue).getTime();
        } else {
            this.value = Double.NaN;
        }
    }

    @Override
    public String toString() {
        return dataValue != null ? dataValue.toString() : "";
    }
}
