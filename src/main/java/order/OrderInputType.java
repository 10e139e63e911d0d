package order;

import androidx.fragment.app.IntEnums;

/**
 * The input kinds of an order ticket, kept as ints (1-based values, 0 for none, read with
 * IntEnums.ordinal): price, quantity, trigger and stop prices, PIN and the pads. There are 13.
 */
public final class OrderInputType {
    /** Number of input kinds. */
    static final int COUNT = 13;

    private OrderInputType() {
    }

    /** The kinds' values, 1..COUNT. */
    public static int[] _values() {
        return IntEnums.values(COUNT);
    }
}
