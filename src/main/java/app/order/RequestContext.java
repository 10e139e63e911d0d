package app.order;

import java.util.ArrayList;
import java.util.List;

/** What a quote or buying power request was sent for: its source and symbols, carried as its OrderBase. */
public class RequestContext extends OrderBase {
    public final Object source;
    public final ArrayList<String> symbols = new ArrayList<>();
    public String stockCode;

    public RequestContext(Object source) {
        super((String) null);
        this.source = source;
    }

    /** The symbols of the request: the record's items, and the list kept here. */
    @Override
    public final void setSymbols(java.util.ArrayList list) {
        super.setSymbols(list);
        symbols.clear();
        if (list != null)
            for (Object o : list)
                symbols.add((String) o);
    }
}
