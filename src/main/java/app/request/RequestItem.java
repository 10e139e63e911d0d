package app.request;

import java.util.ArrayList;

/** A group of JSON request params (the JSON side's FixField); Request.add copies them in. */
public class RequestItem {
    public final RequestMode mode;
    public final ArrayList<RequestParams> params = new ArrayList<>();

    public RequestItem(RequestMode mode) {
        this.mode = mode;
    }

    public final void add(RequestParams p, boolean first) {
        if (p == null)
            return;
        if (first)
            params.add(0, p);
        else
            params.add(p);
    }
}
