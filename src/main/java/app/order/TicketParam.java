package app.order;

import app.data2.DataSource;

/**
 * What a screen passes to an order ticket it opens: the symbol and its source, side, price,
 * quantity and order type to fill in.
 */
public class TicketParam {
    public String symbol = "";
    public DataSource dataSource = DataSource.None;
    public boolean isBuy = true;
    public double price = 0.0;
    public long quantity = 0L;
    /** Order type code (e.g. "04"). */
    public String orderType = "04";
}
