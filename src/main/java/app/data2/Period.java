package app.data2;

/**
 * Chart period. ChartFragment requests chart data for every period but Tick (ordinal 1), whose
 * data comes from the trade log.
 */
public enum Period {
    None(0), Tick(0), OneMin(1), Day(1), Week(7), Month(30), OneMonth(30), TwoMonth(60), ThreeMonth(90), SixMonth(180),
    OneYear(365);

    /** The period's length in days (0 for none and tick; 1 for the intraday periods). */
    public final int value;

    Period(int value) {
        this.value = value;
    }
}
