package request;

import app.request.RequestType;

/** A G2FF/G2SOF request waiting for its reply: its kind and the caller's data. */
public final class PendingRequest {
    public final RequestType type;
    public final Object userData;
    public final int requestId;

    public PendingRequest(int requestId, RequestType type, Object userData) {
        this.requestId = requestId;
        this.type = type;
        this.userData = userData;
    }
}
