package app.push;

import app.quote.Quote;

/** A pushed quote update: the symbol (PushMessage.symbol) and its quote as it stands now. */
public class QuoteEvent extends PushMessage {
    public final Quote quote;

    public QuoteEvent(String symbol, Quote quote) {
        this.symbol = symbol;
        this.quote = quote;
    }
}
