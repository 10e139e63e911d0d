package model;

import app.quote.QuoteSnapshot;

/**
 * One level of a bid or ask queue: its position in the queue, side, price, volume and number of
 * orders. Queue cells listen to it for Price, Volume and the trade count.
 */
public class QueueData extends QuoteSnapshot {
    /** Zero-based position in the queue (-1 for none). */
    public final int index;
    public final boolean isBid;
    public double price = Double.NaN;
    public long volume = Long.MIN_VALUE;
    public int numOfTrade = Integer.MIN_VALUE;

    public QueueData(int index, boolean isBid) {
        this.index = index;
        this.isBid = isBid;
    }

}
