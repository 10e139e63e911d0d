package app.event;

import java.util.Date;

import app.push.PushMessage;
import app.request.RequestType;
import fix.message.ItemType;

/**
 * The result of a request to the trade servers, posted to the screens: which request it answers
 * (requestType and its item kinds), for which account and order, whether it succeeded, and the
 * server's error code and message.
 */
public class ResultEvent extends PushMessage {

    /** Id of the request (the sender's record) this result answers. */
    public Object id;
    public RequestType requestType = RequestType.None;
    /** The request kind as screens compare it (same as requestType). */
    public RequestType action = RequestType.None;
    public RequestType eventType = RequestType.None;
    /** Trade-stream message kinds of the reply. */
    public ItemType itemType = ItemType.None;
    public ItemType type = ItemType.None;
    public ItemType kind = ItemType.None;
    public ItemType msgType = ItemType.None;
    public ItemType status = ItemType.None;
    public ItemType notifyType = ItemType.None;
    public ItemType defaultType = ItemType.None;

    public String account;
    public String accountNo;
    public String clientId;
    public String key;
    public String refId;
    public String subCode;
    public String requestNo;
    public String stateText;
    public String title;
    public String detail;
    public String body;
    public String errorCode;
    public String errorMessage;
    public String newValue;
    public String side;
    public String tag;
    public String transferRef;
    public String result;
    public double price = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public int seq;
    public Object object;
    public Object owner;
    public Object entitlement;
    public Object state;
    /** Extra data the request carried (its draft, its ticket...). */
    public Object extra;
    public Date updateTime;
    public Date tradeTime;

    public ResultEvent() {
        super();
    }

    /** The result of request id, of kind requestType; success tells whether the server accepted it. */
    public ResultEvent(Object id, RequestType requestType, boolean success) {
        super(0, success);
        this.id = id;
        this.requestType = requestType != null ? requestType : RequestType.None;
        this.action = this.requestType;
        this.eventType = this.requestType;
        this.type = ItemType.fromName(this.requestType.name());
        this.itemType = this.type;
        this.kind = this.type;
        this.msgType = this.type;
        this.status = this.type;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /** The symbol the result is about ("" when none). */
    public String getSymbol() {
        return symbol != null ? symbol : (symbolCode != null ? symbolCode : "");
    }
}
