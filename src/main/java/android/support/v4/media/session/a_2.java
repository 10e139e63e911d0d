package android.support.v4.media.session;

import app.table.ChartView;

import androidx.fragment.app.IntEnums;

/**
 * Watchlist table set-up helper; also a constructor marker type (passed only as (a_2) null) and
 * the values table of a 39-constant unboxed enum.
 */
public final class a_2 {

    /** Number of constants of the unboxed enum whose values _values() lists. */
    static final int COUNT = 39;

    private a_2() {
    }

    /**
     * Sizes a table layout: columns in all, the leading frozen columns that stay put while the
     * rest scroll, and the columns shown at once.
     */
    public static void initTable(ChartView layout, int columns, int frozenColumns, int visibleColumns) {
        layout.init(columns, Math.min(frozenColumns, columns), Math.min(visibleColumns, columns));
    }

    /** The enum's values, 1..COUNT. */
    public static int[] _values() {
        return IntEnums.values(COUNT);
    }
}
