package androidx.fragment.app;

/**
 * Helpers for enums kept as ints (1-based values, 0 for none): equality, ordinal and the values
 * array.
 */
public final class IntEnums {

    private IntEnums() {
    }

    /** True when the two values are the same constant. */
    public static boolean equal(int x, int y) {
        return x == y;
    }

    /** Ordinal of a value: value - 1 (so none, 0, gives -1 and matches no case). */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** Ordinal of a value kept as a real enum constant (null gives -1, like none). */
    public static int ordinal(Enum<?> value) {
        return value == null ? -1 : value.ordinal();
    }

    /** The values of an enum of n constants: 1..n. */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
