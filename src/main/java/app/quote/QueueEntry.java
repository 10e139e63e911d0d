package app.quote;

/** One price level of a quote's bid or ask queue: price, volume and number of orders. */
public class QueueEntry {

    public double price = Double.NaN;
    public long volume = Long.MIN_VALUE;
    public int orders;
    /** Broker ids queued at this level (broker queue views). */
    public final java.util.ArrayList<String> brokers = new java.util.ArrayList<>();

    public QueueEntry() {
    }

    public QueueEntry(double price, long volume, int orders) {
        this.price = price;
        this.volume = volume;
        this.orders = orders;
    }
}
