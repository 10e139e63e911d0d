package schedule;

/**
 * One trading session of a day, from start to end as HHmm times (0930 to 1200 is 930 and 1200).
 * A bound that is not a time of day is kept as Integer.MIN_VALUE, and such a period is dropped.
 */
public class TradePeriod {
    public final int start;
    public final int end;

    public TradePeriod(int from, int to) {
        this.start = isTime(from) ? from : Integer.MIN_VALUE;
        this.end = isTime(to) ? to : Integer.MIN_VALUE;
    }

    private static boolean isTime(int hhmm) {
        return hhmm >= 0 && hhmm <= 2400 && hhmm % 100 < 60;
    }
}
