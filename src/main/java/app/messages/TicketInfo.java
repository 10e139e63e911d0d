package app.messages;

/** A stock transfer ticket: client, symbol, quantity, payee and the custody location. */
public class TicketInfo {

    public String clientId = "";
    public String symbol = "";
    public long quantity = Long.MIN_VALUE;
    public String payee = "";
    public String location = "";

    public TicketInfo() {
    }
}
