package app.push;

import app.data2.Period;

/** A chart history reply: which period it was for (a retry asks again for the same period). */
public class PeriodMessage extends PushMessage {
    public final Period period;

    public PeriodMessage(Period period, String symbol, boolean success) {
        this.period = period;
        this.symbol = symbol;
        this.success = success;
    }
}
