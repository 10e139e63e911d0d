package app.order;

/** Marks a JSON request with the client it was sent for; replies for another client are dropped. */
public class RequestTag extends OrderBase {
    public final String clientId;

    public RequestTag(String clientId) {
        super(clientId);
        this.clientId = clientId;
    }
}
