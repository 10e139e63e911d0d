package app.response;

import app.request.QuoteBatch;
import app.request.RequestType;

/** A reply to a request made for one client: which client and which kind of request. */
public class ClientResponse extends Response {
    public String clientId;
    public RequestType requestType = RequestType.None;

    public ClientResponse() {
    }

    /** The screen's view of a G2FF/G2SOF reply for clientId. */
    public ClientResponse(String clientId, QuoteBatch batch) {
        this.clientId = clientId;
        this.requestType = batch.type;
        this.success = batch.isOk();
        this.errorCode = batch.errorCode == 0 ? null : String.valueOf(batch.errorCode);
        this.errorMessage = batch.errorMsg;
    }
}
