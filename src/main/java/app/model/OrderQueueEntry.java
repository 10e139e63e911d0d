package app.model;

/** A symbol of the order book list: its quote values (see Quote). */
public class OrderQueueEntry extends app.quote.Quote {

    public OrderQueueEntry(String code) {
        super(code);
    }

    public OrderQueueEntry() {
        super("");
    }
}
