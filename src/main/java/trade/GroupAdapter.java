package trade;

import app.order.OrderRequest;

/**
 * An order handed to the quote screen to send: the request itself plus the draft values (price
 * levels, time, flags) that go with it into the OrderDraft kept for the reply.
 */
public class GroupAdapter extends OrderRequest {

    /** Order number the draft is filed under. */
    public String id = null;

    public short level = Short.MIN_VALUE;

    /** Data source of the order's market; hides the screen-type exchange of OrderRecord. */
    public app.data2.DataSource exchange = app.data2.DataSource.None;

    public double openPrice = Double.NaN;
    public double highPrice = Double.NaN;
    public double lowPrice = Double.NaN;
    public double closePrice = Double.NaN;
    public double lastPrice = Double.NaN;

    public long timestamp = Long.MIN_VALUE;

    public boolean enabled = true;

    public GroupAdapter() {
        super();
    }
}
