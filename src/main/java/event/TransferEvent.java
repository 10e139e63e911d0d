package event;

import app.event.ResultEvent;
import app.request.RequestType;

/** The result of a cash or stock transfer request; transferRef names the transfer made. */
public class TransferEvent extends ResultEvent {

    public TransferEvent(Object id, RequestType requestType, boolean success) {
        super(id, requestType, success);
    }
}
