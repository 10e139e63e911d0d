package app.batch;

import app.request.QuoteBatch;
import app.request.RequestType;

/** A G2FF futures order request (QuoteBatch), as g_2.amendOrderRequest builds it for the amend screen. */
public class FuturesRequest extends QuoteBatch {
    public FuturesRequest(RequestType type) {
        super(type);
    }
}
