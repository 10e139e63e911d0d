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

    public final void setSymbols(List<String> list) {
        symbols.clear();
        if (list != null)
            symbols.addAll(list);
    }
}
