package h1;

import app.request.QuoteBatch;
import app.request.RequestType;

/** A G2FF/G2SOF price subscribe or unsubscribe request (QuoteBatch), as g_2.E/F build it. */
public class QuoteRequest extends QuoteBatch {
    public QuoteRequest(RequestType type) {
        super(type);
    }
}
