package app.order;

import java.util.Date;

/** A date range (first and last day) that a portfolio summary shows, e.g. of its trade history. */
public final class DayRange {
    public final Date from;
    public final Date to;

    public DayRange(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    /** Whether a day falls inside the range (an open end takes every day). */
    public boolean contains(Date day) {
        return day != null && (from == null || !day.before(from)) && (to == null || !day.after(to));
    }
}
