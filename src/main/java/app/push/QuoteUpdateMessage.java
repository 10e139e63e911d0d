package app.push;

/** A quote's day trade log (time and sales) reply: the symbol and its rows. */
public class QuoteUpdateMessage extends PushMessage {
    public Object rows;

    public QuoteUpdateMessage(String symbol, boolean success, Object rows) {
        this.symbol = symbol;
        this.success = success;
        this.rows = rows;
    }
}
