package app.data2;

/**
 * The period a chart panel shows, as a ticket screen offers it (the same kinds as Period, in the
 * same order, so toPeriod maps by ordinal).
 */
public enum ChartStyle {
    None, Tick, OneMin, Day, Week, Month, OneMonth, TwoMonth, ThreeMonth, SixMonth, OneYear;

    /** The chart period of the same kind. */
    public Period toPeriod() {
        return Period.values()[ordinal()];
    }
}
