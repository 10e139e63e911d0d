package android.support.v4.media;

import app.batch.FuturesRequest;
import app.order.OrderRequest;
import app.request.ApiRequest;
import app.request.QuoteBatch;
import app.request.RequestType;
import chart.axis.IGridLineFactory;
import com.scichart.core.model.FloatValues;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * App helpers the shrinker parked here: the date helpers built around the empty date, account
 * and pattern text checks, the G2FF JSON request builders, a point-to-segment distance, the
 * traditional half of the Chinese conversion table, and (as an instance) the grid line factory
 * of X axes, whose lines run vertically down the chart.
 *
 * An "empty" date is a Date holding EMPTY_TIME. newEmptyDate() hands out a new one each call, because
 * callers keep it in a final field and later fill it in place with copyInto/addDays/truncate.
 */
public final class g_2 implements IGridLineFactory {

    /** The time an empty date holds. */
    public static final long EMPTY_TIME = 0L;

    /** Traditional characters matching f_2.SIMPLIFIED index by index. */
    public static final String TRADITIONAL = f_2.TRADITIONAL;

    public g_2() {
    }

    /** True for null or an empty date. */
    public static boolean isNullOrEmpty(Date d) {
        return d == null || d.getTime() == EMPTY_TIME;
    }

    /** True for null or an empty text. */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A new empty date. */
    public static Date newEmptyDate() {
        return new Date(EMPTY_TIME);
    }

    /** Now. */
    public static Date now() {
        return new Date();
    }

    /** Makes d empty, in place. */
    public static void makeEmpty(Date d) {
        if (d != null) {
            d.setTime(EMPTY_TIME);
        }
    }

    /**
     * Copies src into dst in place; a null src empties dst. With dateOnly the copy keeps the
     * day and drops the time of day.
     */
    public static void copyInto(Date dst, Date src, boolean dateOnly) {
        if (dst == null) {
            return;
        }
        if (src == null) {
            dst.setTime(EMPTY_TIME);
            return;
        }
        dst.setTime(src.getTime());
        if (dateOnly && !isNullOrEmpty(dst)) {
            truncate(0, dst);
        }
    }

    /** Seconds from d to now (negative for a future date). */
    public static double secondsSince(Date d) {
        long t = d == null ? EMPTY_TIME : d.getTime();
        return (now().getTime() - t) / 1000.0; // now as now() gives it, so both ends use one clock
    }

    /**
     * Today at 00:00 in the zone GMT+tzHours (8 for Hong Kong, 7 for Vietnam), as a Date that
     * reads that day on this device's calendar.
     */
    public static Date todayInZone(int tzHours) {
        Calendar there = Calendar.getInstance(TimeZone.getTimeZone(zoneId(tzHours)));
        Calendar here = Calendar.getInstance();
        here.clear();
        here.set(there.get(Calendar.YEAR), there.get(Calendar.MONTH), there.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return here.getTime();
    }

    /** The day of serverTime at 00:00 (an empty or null time gives an empty date). */
    public static Date startOfDay(Date serverTime) {
        Date d = newEmptyDate();
        if (!isNullOrEmpty(serverTime)) {
            d.setTime(serverTime.getTime());
            truncate(0, d);
        }
        return d;
    }

    static String zoneId(int tzHours) {
        return tzHours >= 0 ? "GMT+" + tzHours : "GMT" + tzHours;
    }

    /** Adds days (negative goes back) to d in place; an empty date stays empty. */
    public static void addDays(int days, Date d) {
        if (isNullOrEmpty(d)) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.DATE, days);
        d.setTime(cal.getTimeInMillis());
    }

    /**
     * Snaps d in place to the start of its period: mode 0 the day, 1 the week (Sunday), 2 the
     * month, 3 the year. Other modes and empty dates are left alone.
     */
    public static void truncate(int mode, Date d) {
        if (isNullOrEmpty(d) || mode < 0 || mode > 3) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (mode == 1) {
            cal.add(Calendar.DATE, Calendar.SUNDAY - cal.get(Calendar.DAY_OF_WEEK));
        } else if (mode == 2) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        } else if (mode == 3) {
            cal.set(Calendar.DAY_OF_YEAR, 1);
        }
        d.setTime(cal.getTimeInMillis());
    }

    /**
     * The date moved so that this device's calendar shows the wall clock of tz at that instant.
     * A null tz or date gives a copy (or an empty date).
     */
    public static Date toZoneWallClock(TimeZone tz, Date d) {
        if (d == null) {
            return newEmptyDate();
        }
        long t = d.getTime();
        if (tz == null) {
            return new Date(t);
        }
        return new Date(t + tz.getOffset(t) - TimeZone.getDefault().getOffset(t));
    }

    /**
     * Account number of a client id: the id without its product suffix, so "12345(F)" and
     * "12345(SO)" both give "12345". Null gives "".
     */
    public static String accountNumber(String clientId) {
        if (clientId == null) {
            return "";
        }
        String s = clientId.trim();
        if (s.endsWith(")")) {
            int open = s.lastIndexOf('(');
            if (open >= 0) {
                s = s.substring(0, open).trim();
            }
        }
        return s;
    }

    /** True for null, empty or blank text. */
    public static boolean isNullOrBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Distance from point (px, py) to the segment (x1, y1)-(x2, y2). */
    public static float distanceToSegment(float px, float py, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float len2 = dx * dx + dy * dy;
        float t = len2 == 0f ? 0f : ((px - x1) * dx + (py - y1) * dy) / len2;
        if (t < 0f) {
            t = 0f;
        } else if (t > 1f) {
            t = 1f;
        }
        float cx = x1 + t * dx - px;
        float cy = y1 + t * dy - py;
        return (float) Math.sqrt(cx * cx + cy * cy);
    }

    // ---- G2FF JSON requests ----

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            // Only a non-finite number is refused; the key is then left out.
        }
    }

    // {"count":n,"productList":[{"productID":code},...]}; no usable code gives null.
    static JSONObject productList(ArrayList<String> codes) {
        if (codes == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object code : codes) {
            if (code != null && !f_2.isNullOrEmpty(code.toString())) {
                JSONObject item = new JSONObject();
                put(item, "productID", code.toString());
                list.put(item);
            }
        }
        if (list.length() == 0) {
            return null;
        }
        JSONObject body = new JSONObject();
        put(body, "count", list.length());
        put(body, "productList", list);
        return body;
    }

    /** Subscribes the products' prices (snapshot then pushes); null when no code is given. */
    public static h1.QuoteRequest E(ArrayList<String> codes) {
        JSONObject body = productList(codes);
        if (body == null) {
            return null;
        }
        h1.QuoteRequest batch = new h1.QuoteRequest(RequestType.SubscribeProduct);
        batch.payload = body;
        return batch;
    }

    /** Ends the products' price pushes; null when no code is given. */
    public static h1.QuoteRequest F(ArrayList<String> codes) {
        JSONObject body = productList(codes);
        if (body == null) {
            return null;
        }
        h1.QuoteRequest batch = new h1.QuoteRequest(RequestType.UnsubscribeProduct);
        batch.payload = body;
        return batch;
    }

    /** Product information query of the given kind (1 = contract details); null without codes. */
    public static QuoteBatch productQueryRequest(int kind, ArrayList<String> codes) {
        JSONObject body = productList(codes);
        if (body == null) {
            return null;
        }
        put(body, "type", kind);
        QuoteBatch batch = new QuoteBatch(RequestType.QueryProduct);
        batch.payload = body;
        return batch;
    }

    /**
     * Amends a derivatives order to a new price and quantity. Needs the order id, the contract
     * and a quantity above 0; the series and the extra are sent when given.
     */
    public static QuoteBatch amendOrderRequest(String orderId, String contractCode, double price, long qty, String seriesCode, Object extra) {
        if (f_2.isNullOrEmpty(orderId) || f_2.isNullOrEmpty(contractCode) || qty <= 0L || Double.isNaN(price)) {
            return null;
        }
        JSONObject body = new JSONObject();
        put(body, "orderID", orderId);
        put(body, "productID", contractCode);
        put(body, "price", price);
        put(body, "qty", qty);
        if (!f_2.isNullOrEmpty(seriesCode)) {
            put(body, "series", seriesCode);
        }
        if (extra != null) {
            put(body, "ref", extra.toString());
        }
        QuoteBatch batch = new QuoteBatch(RequestType.AmendOrder);
        batch.payload = body;
        return batch;
    }

    /**
     * Amends a futures order given by symbol and exchange to a new price and quantity; stopOrder
     * marks a conditional order, route is the session's order route (sent when set).
     */
    public static FuturesRequest amendOrderRequest(String symbol, String exchange, double price, long qty, boolean stopOrder, String route) {
        if (f_2.isNullOrEmpty(symbol) || f_2.isNullOrEmpty(exchange) || qty <= 0L || Double.isNaN(price)) {
            return null;
        }
        JSONObject body = new JSONObject();
        put(body, "productID", symbol);
        put(body, "exchange", exchange);
        put(body, "price", price);
        put(body, "qty", qty);
        put(body, "stopOrder", stopOrder ? 1 : 0);
        if (!f_2.isNullOrEmpty(route)) {
            put(body, "route", route);
        }
        FuturesRequest request = new FuturesRequest(RequestType.AmendOrder);
        request.payload = body;
        return request;
    }

    /** The same amend, for an exchange given as a DataSource (sent by its name). */
    public static FuturesRequest amendOrderRequest(String symbol, app.data2.DataSource exchange, double price, long qty, boolean stopOrder,
                                   String route) {
        return amendOrderRequest(symbol, exchange == null || exchange == app.data2.DataSource.None ? null : exchange.name(), price, qty,
                stopOrder, route);
    }

    /** Cancels an order; needs the market and the order id. */
    public static ApiRequest cancelOrderRequest(String market, String orderId, Object extra) {
        if (f_2.isNullOrEmpty(orderId)) {
            return null;
        }
        JSONObject body = new JSONObject();
        put(body, "orderID", orderId);
        if (!f_2.isNullOrEmpty(market)) {
            put(body, "market", market);
        }
        if (extra != null) {
            put(body, "ref", extra.toString());
        }
        ApiRequest request = new ApiRequest(RequestType.CancelOrder);
        request.payload = body;
        return request;
    }

    /**
     * New (or, with isModify, amended) derivatives order from a filled OrderRequest: product,
     * side B/S, order type, price, quantity and the margin account when set. Needs a symbol and
     * a quantity above 0.
     */
    public static QuoteBatch newOrderRequest(OrderRequest r) {
        if (r == null || f_2.isNullOrEmpty(r.symbol) || r.quantity <= 0) {
            return null;
        }
        JSONObject body = new JSONObject();
        put(body, "productID", r.symbol);
        put(body, "side", r.isBuy ? "B" : "S");
        put(body, "type", r.orderType);
        if (!Double.isNaN(r.price) && r.price != Double.MAX_VALUE) {
            put(body, "price", r.price);
        }
        put(body, "qty", r.quantity);
        if (r.marginAccount != null && !f_2.isNullOrEmpty(r.marginAccount.toString())) {
            put(body, "accNo", r.marginAccount);
        }
        QuoteBatch batch = new QuoteBatch(r.isModify ? RequestType.AmendOrder : RequestType.NewOrder);
        batch.payload = body;
        return batch;
    }

    // ---- X axis grid lines ----

    /** X axis bands: every other gap between two major ticks, spanning the chart height. */
    @Override
    public void buildBands(FloatValues out, FloatValues ticks, int length, Object fill, Object axis) {
        if (fill == null) {
            return;
        }
        float[] t = ticks.getItemsArray();
        int n = ticks.size();
        for (int k = 0; k + 1 < n; k += 2) {
            f_2.put(out, t[k], 0f, t[k + 1], (float) length);
        }
    }

    /** Vertical lines, one per tick, as x0, y0, x1, y1 quadruples down the chart height. */
    @Override
    public void buildLines(FloatValues out, FloatValues ticks, int length) {
        out.setSize(0);
        float[] t = ticks.getItemsArray();
        for (int k = 0; k < ticks.size(); k++) {
            f_2.put(out, t[k], 0f, t[k], (float) length);
        }
    }
}
