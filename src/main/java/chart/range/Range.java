package chart.range;

import chart.RangeListener;
import range.RangeSource;

import java.util.ArrayList;

/**
 * A range of axis values, min to max (dates as their millisecond values). A range whose min is
 * above its max, or that holds NaN, is undefined; union and intersection treat it as empty.
 * Listeners hear every change of either end (the new start and end).
 */
public class Range implements RangeSource {
    public double min;
    public double max;
    private final ArrayList<RangeListener> listeners = new ArrayList<>();

    public Range() {
        this(Double.NaN, Double.NaN);
    }

    public Range(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public Range(Range other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    /** The start as a value (Double). */
    public Comparable getStart() {
        return min;
    }

    /** The end as a value (Double). */
    public Comparable getEnd() {
        return max;
    }

    public Range set(double min, double max) {
        boolean changed = Double.compare(this.min, min) != 0 || Double.compare(this.max, max) != 0;
        this.min = min;
        this.max = max;
        if (changed && !listeners.isEmpty()) {
            for (RangeListener l : new ArrayList<>(listeners)) {
                l.onChanged(getStart(), getEnd());
            }
        }
        return this;
    }

    /** Adds a listener (once) that hears every change. */
    public void addListener(RangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RangeListener listener) {
        listeners.remove(listener);
    }

    public Range set(Range other) {
        return set(other.min, other.max);
    }

    /** max - min. */
    public double getDiff() {
        return max - min;
    }

    /** (min + max) / 2. */
    public double getCenter() {
        return (min + max) / 2.0;
    }

    public boolean isDefined() {
        return !Double.isNaN(min) && !Double.isNaN(max) && !Double.isInfinite(min) && !Double.isInfinite(max) && min <= max;
    }

    /** Defined and of zero width. */
    public boolean isZero() {
        return isDefined() && min == max;
    }

    public boolean contains(double value) {
        return value >= min && value <= max;
    }

    public boolean intersects(Range other) {
        return isDefined() && other.isDefined() && other.min <= max && other.max >= min;
    }

    /** Grows this range to take in other (an undefined range takes other as it is). */
    public Range union(Range other) {
        if (!other.isDefined()) {
            return this;
        }
        if (!isDefined()) {
            return set(other);
        }
        return set(Math.min(min, other.min), Math.max(max, other.max));
    }

    /** Grows this range to take in value. */
    public Range include(double value) {
        if (Double.isNaN(value)) {
            return this;
        }
        if (!isDefined()) {
            return set(value, value);
        }
        return set(Math.min(min, value), Math.max(max, value));
    }

    /** Narrows this range to its overlap with limits (undefined when they don't meet). */
    public Range clip(Range limits) {
        return set(Math.max(min, limits.min), Math.min(max, limits.max));
    }

    /** Moves both ends by delta. */
    public Range translate(double delta) {
        return set(min + delta, max + delta);
    }

    /** Scales the width by factor around the centre. */
    public Range scale(double factor) {
        double c = getCenter();
        double half = getDiff() * factor / 2.0;
        return set(c - half, c + half);
    }

    /** Widens by fractions of the width below and above (0.1 adds a tenth on that side). */
    public Range grow(double minFraction, double maxFraction) {
        double d = getDiff();
        return set(min - d * minFraction, max + d * maxFraction);
    }

    /** A zero-width range widened to width around its value, so an axis can show it. */
    public Range ensureWidth(double width) {
        if (isZero()) {
            double half = (min == 0.0 ? width : Math.abs(min) * width) / 2.0;
            return set(min - half, max + half);
        }
        return this;
    }

    /** Where value lies in the range: 0 at min, 1 at max. */
    public double fraction(double value) {
        double d = getDiff();
        return d == 0.0 ? 0.0 : (value - min) / d;
    }

    /** The value at a fraction of the range (0 at min, 1 at max). */
    public double valueAt(double fraction) {
        return min + getDiff() * fraction;
    }

    public Range copy() {
        return new Range(min, max);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Range)) {
            return false;
        }
        Range o = (Range) other;
        return Double.compare(min, o.min) == 0 && Double.compare(max, o.max) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(min) * 31 + Double.hashCode(max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
