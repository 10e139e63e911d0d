package app.stream;

import app.config.ServerConfig;
import app.data2.Period;
import app.order.OrderRecord;
import app.push.ChartData;
import quote.OhlcBar;
import app.push.PushMessage;
import app.quote.Quote2;
import app.quote.TradeItem;
import app.settings2.QuoteStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The web server's answers to the screens' named requests, by the request's type: chart history
 * (17, 18: "yyyyMMdd[HHmm],open,high,low,close,volume" lines) becomes a ChartData of bars; a trade
 * log block (15, 16: "seq,HHmmss,price,qty,side" lines) goes into the symbol's quote; fundamentals
 * (21: "group TAB caption TAB value" lines) go into the store's sections of the symbol.
 */
public final class PageDecoder {
    private PageDecoder() {
    }

    /** The address of a named request of one of these types, or null for other requests. */
    public static String urlOf(OrderRecord order) {
        int type = order instanceof app.query.ChartQuery ? ((app.query.ChartQuery) order).type : order.quantity;
        String symbol = order.singleItem();
        switch (type) {
            case 17:
            case 18: {
                Period p = order instanceof app.query.ChartQuery ? ((app.query.ChartQuery) order).period
                        : order.tag instanceof Period ? (Period) order.tag : Period.Day;
                return order.code != null && order.code.startsWith("http") ? order.code
                        : ServerConfig.getInstance().historyQuery(symbol, p);
            }
            case 12:
            case 15:
            case 16:
            case 21:
                return order.code != null && order.code.startsWith("http") ? order.code : null;
            default:
                return null;
        }
    }

    /** The reply to the request, made from the page's text (null when it could not be fetched). */
    public static PushMessage reply(OrderRecord order, String body) {
        int type = order instanceof app.query.ChartQuery ? ((app.query.ChartQuery) order).type : order.quantity;
        String symbol = order.singleItem();
        PushMessage reply;
        if (type == 17 || type == 18) {
            Period p = order instanceof app.query.ChartQuery ? ((app.query.ChartQuery) order).period
                    : order.tag instanceof Period ? (Period) order.tag : Period.Day;
            reply = new ChartData(symbol, p, body == null ? null : bars(body), body != null);
        } else {
            reply = new PushMessage(type, body != null);
            if (body != null && type == 12)
                searchResults(order.singleItem(), order.code, body);
            else if (body != null && (type == 15 || type == 16))
                trades(QuoteStore.getInstance().getQuote(symbol, true), body);
            else if (body != null)
                sections(symbol, order.code, body);
        }
        reply.type = reply.kind = reply.d = type;
        reply.symbol = reply.code = symbol;
        reply.requestKey = order.code;
        reply.message = body;
        return reply;
    }

    private static ArrayList<OhlcBar> bars(String body) {
        ArrayList<OhlcBar> out = new ArrayList<>();
        for (String line : body.split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length < 6)
                continue;
            try {
                SimpleDateFormat d = new SimpleDateFormat(f[0].length() > 8 ? "yyyyMMddHHmm" : "yyyyMMdd", Locale.US);
                out.add(new OhlcBar(d.parse(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2]),
                        Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]), Double.NaN));
            } catch (ParseException | NumberFormatException e) {
                // not a bar
            }
        }
        return out;
    }

    /** The block's trades become the quote's trade log (positions 1.., and its trade items by position). */
    static void trades(Quote2 q, String body) {
        ArrayList<Object> rows = new ArrayList<>();
        for (String line : body.split("\n")) {
            String[] f = line.trim().split(",");
            if (f.length < 5)
                continue;
            TradeItem t = new TradeItem(Integer.parseInt(f[0]));
            t.time = t.tradeTime = Integer.parseInt(f[1]);
            t.seconds = t.time / 10000 * 3600 + t.time / 100 % 100 * 60 + t.time % 100;
            t.price = t.dealPrice = t.nominal = Double.parseDouble(f[2]);
            t.qty = t.quantity = t.dealQty = t.volume = Long.parseLong(f[3]);
            t.side = f[4];
            t.buySell = "B".equals(t.side) ? 1 : "S".equals(t.side) ? -1 : 0;
            rows.add(t);
        }
        synchronized (q.tradeItems) {
            q.tradeItems.clear();
            for (int i = 0; i < rows.size(); i++)
                q.tradeItems.put(i + 1, rows.get(i));
        }
        q.applyTrades(rows, true, false);
    }

    /**
     * A stock search page ("total" on the first line, then "code TAB name" lines) becomes the
     * store's search results, each match marked with the page it came from.
     */
    private static void searchResults(String keyword, String url, String body) {
        String[] lines = body.split("\n");
        ArrayList<app.account.AccountKey> matches = new ArrayList<>();
        for (int k = 1; k < lines.length; k++) {
            String[] f = lines[k].split("\t");
            if (f.length < 2)
                continue;
            app.account.AccountKey key = new app.account.AccountKey(f[0]);
            key.symbol = f[0];
            key.names.put(app.lang.Language.English, f[1]);
            key.pageNo = Math.max(1, intParam(url, "page"));
            matches.add(key);
        }
        int total;
        try {
            total = Integer.parseInt(lines[0].trim());
        } catch (NumberFormatException e) {
            total = matches.size();
        }
        QuoteStore.getInstance().setSearchResults(keyword, matches, total);
    }

    /** Fundamentals: each group's captions and values (columns 0 and 1) for the request's section. */
    private static void sections(String symbol, String url, String body) {
        data.SectionType type = data.SectionType.values()[Math.min(data.SectionType.values().length - 1,
                Math.max(0, intParam(url, "type")))];
        java.util.LinkedHashMap<String, section.SectionData> groups = new java.util.LinkedHashMap<>();
        for (String line : body.split("\n")) {
            String[] f = line.split("\t");
            if (f.length < 3)
                continue;
            section.SectionData s = groups.computeIfAbsent(f[0], k -> new section.SectionData());
            s.updateTime = new java.util.Date();
            while (s.columns.size() < 2)
                s.columns.add(new ArrayList<String>());
            s.columns.get(0).add(f[1]);
            s.columns.get(1).add(f[2]);
        }
        for (java.util.Map.Entry<String, section.SectionData> e : groups.entrySet())
            QuoteStore.getInstance().putSection(symbol, type, e.getKey(), e.getValue());
    }

    private static int intParam(String url, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]" + name + "=(\\d+)").matcher(url == null ? "" : url);
        return m.find() ? Integer.parseInt(m.group(1)) : 1;
    }
}
