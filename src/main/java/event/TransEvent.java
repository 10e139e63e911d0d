package event;

import app.event.ResultEvent;
import app.request.RequestType;

/** The result of a bank transaction request (bank detail), built from the request's own fields. */
public class TransEvent extends ResultEvent {

    public TransEvent(Object id, RequestType requestType, boolean success) {
        super(id, requestType, success);
    }
}
