package ranges;

/**
 * A numeric range [min, max] of an axis (visible range, growth by). Ranges with the same bounds
 * are equal.
 */
public class ValueRange {
    public Double min;
    public Double max;

    public ValueRange(Double min, Double max) {
        this.min = min;
        this.max = max;
    }

    /** max - min, or NaN when a bound is missing. */
    public final double getDiff() {
        return (min == null || max == null) ? Double.NaN : max - min;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValueRange)) {
            return false;
        }
        ValueRange r = (ValueRange) other;
        return java.util.Objects.equals(r.min, min) && java.util.Objects.equals(r.max, max);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(min, max);
    }
}
