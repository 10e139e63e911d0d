package app.request;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** The G2FF/G2SOF JSON request (QuoteBatch) as the CaldaLio screen builds it: items of params. */
public class Request extends QuoteBatch {
    public Request(RequestType type) {
        super(type);
    }

    /** Copies the item's params into this request's payload. */
    public final void add(RequestItem item) {
        if (item == null)
            return;
        if (payload == null)
            payload = new JSONObject();
        for (RequestParams p : item.params) {
            Iterator<String> keys = p.values.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                try {
                    payload.put(k, p.values.opt(k));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
