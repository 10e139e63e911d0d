package app.request;

/** The G2FF/G2SOF JSON request (QuoteBatch) as the quote actions spell it. */
public class ApiRequest extends QuoteBatch {
    public ApiRequest(RequestType type) {
        super(type);
    }
}
