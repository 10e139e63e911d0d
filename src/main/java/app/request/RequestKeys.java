package app.request;

import app.data2.Period;

import java.util.Locale;

/** Keys that name requests, so that a reply finds its request and cached data. */
public final class RequestKeys {
    private RequestKeys() {
    }

    /** "SYMBOL|PERIOD" for a chart request; null without a symbol. */
    public static String chartKey(String symbol, Period period) {
        if (symbol == null || symbol.isEmpty())
            return null;
        return String.format(Locale.US, "%s|%s", symbol, period == null ? "" : period.name());
    }
}
