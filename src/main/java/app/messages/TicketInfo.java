package app.messages;

/**
 * A stock transfer ticket, and the reply to it: client (clientId), symbol, quantity, payee and
 * the custody location.
 */
public class TicketInfo extends app.event.ResultEvent {

    public long quantity = Long.MIN_VALUE;
    public String payee = "";
    public String location = "";

    public TicketInfo() {
        super();
        clientId = "";
        symbol = "";
    }
}
