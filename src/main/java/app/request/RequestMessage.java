package app.request;

/** The G2FF/G2SOF JSON request (QuoteBatch) as RequestFactory.build returns it. */
public class RequestMessage extends QuoteBatch {
    public RequestMessage(RequestType type) {
        super(type);
    }
}
