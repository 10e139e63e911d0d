package order;

/** What an order ticket opens with: symbol, side, price and quantity, for a session. */
public class TicketRequest {
    public final Object session;
    public String stockCode;
    public Object market;
    public boolean isBuy;
    public double price = Double.NaN;
    public long quantity;
    public int requestId = Integer.MIN_VALUE;

    public TicketRequest(Object session) {
        this.session = session;
    }
}
