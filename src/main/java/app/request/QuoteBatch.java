package app.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One G2FF/G2SOF JSON message, request or reply. On the wire (each SocketClient message is a JSON
 * array of these):
 * {"msgType":"NewOrder","requestId":7,"senderID":7,"requestNo":3,"status":2,"errorCode":0,
 * "state":"OK","errorMsg":"","data":{...}}. A request's data is its payload (or params); a reply's
 * data is its body. Replies are read with fromJson (androidx.emoji2.text.l_2.parseReply(JSONObject), which
 * the dispatcher calls, returns fromJson(o)).
 */
public class QuoteBatch {
    /** The numeric reply status; ordinal() gives the number the dispatcher switches on. */
    public static final class Status {
        public final int code;

        public Status(int code) {
            this.code = code;
        }

        public int ordinal() {
            return code;
        }

        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    /** Status numbers: 1 login accepted, 2 reply to a request, 3 acknowledgement, 4 unreadable,
     * 5 server push, 39 session taken over, 40 logged out. */
    public static final int ST_LOGIN = 1, ST_REPLY = 2, ST_ACK = 3, ST_FAIL = 4, ST_PUSH = 5,
            ST_KICKED = 39, ST_LOGOUT = 40;

    public RequestType type = RequestType.None;
    public JSONObject payload;
    public JSONObject params;
    public JSONObject body;
    public int requestId = Integer.MIN_VALUE;
    public int senderId = Integer.MIN_VALUE;
    public int requestNo = Integer.MIN_VALUE;
    public Status status = new Status(0);
    public int errorCode;
    public String state = "";
    public String errorMsg = "";
    public Object userData;

    public QuoteBatch() {
    }

    public QuoteBatch(RequestType type) {
        this.type = type == null ? RequestType.None : type;
    }

    /** An OK reply: errorCode 0 and state "OK" (or no state). */
    public final boolean isOk() {
        return errorCode == 0 && (state == null || state.length() == 0 || "OK".equalsIgnoreCase(state));
    }

    public final boolean isSuccess() {
        return isOk();
    }

    /** The data object sent for a request: payload, else params, else an empty object. */
    public final JSONObject data() {
        return payload != null ? payload : params != null ? params : new JSONObject();
    }

    /** This message as one wire object. */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("msgType", type.name());
            o.put("requestId", requestId);
            o.put("senderID", senderId);
            o.put("requestNo", requestNo);
            o.put("status", status.code);
            o.put("errorCode", errorCode);
            o.put("state", state == null ? "" : state);
            o.put("errorMsg", errorMsg == null ? "" : errorMsg);
            o.put("data", body != null ? body : data());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /** Reads one wire object; null when it has no msgType. */
    public static QuoteBatch fromJson(JSONObject o) {
        if (o == null || !o.has("msgType"))
            return null;
        QuoteBatch b = new QuoteBatch(RequestType.of(o.optString("msgType")));
        b.requestId = o.optInt("requestId", Integer.MIN_VALUE);
        b.senderId = o.optInt("senderID", b.requestId);
        b.requestNo = o.optInt("requestNo", Integer.MIN_VALUE);
        b.status = new Status(o.optInt("status", 0));
        b.errorCode = o.optInt("errorCode", 0);
        b.state = o.optString("state", "");
        b.errorMsg = o.optString("errorMsg", "");
        b.body = o.optJSONObject("data");
        b.payload = b.body;
        return b;
    }
}
