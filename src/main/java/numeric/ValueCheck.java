package numeric;

/** Checks on values that may be missing (NaN for a double, MIN_VALUE for an integer). */
public final class ValueCheck {

    private ValueCheck() {
    }

    public static boolean isEmpty(double value) {
        return Double.isNaN(value);
    }

    public static boolean isEmpty(long value) {
        return value == Long.MIN_VALUE;
    }
}
