package app.trade;

import java.util.Date;

import app.data2.BSType;
import app.ui6.DataSource;

/**
 * One trade of the derivatives portfolio's trade book, keyed by order, trade and leg id (see
 * ItemKey): account, product code, side, quantity, price and the trade time. Row holders listen
 * to it for the fields they show.
 */
public class TableSpec extends DataSource {
    public String orderId = "";
    public String tradeId = "";
    public String legId = "";
    public String account = "";
    public String code = "";
    public BSType bsType = BSType.None;
    public double qty = Double.NaN;
    public double price = Double.NaN;
    /** When the trade was done; tradeTime orders the trade book (newest first). */
    public Date time = new Date(0L);
    public Date tradeTime = time;

    /** An empty trade; the argument only tells the constructors apart. */
    public TableSpec(int kind) {
    }

    public TableSpec(String orderId, String tradeId, String legId) {
        this.orderId = orderId == null ? "" : orderId;
        this.tradeId = tradeId == null ? "" : tradeId;
        this.legId = legId == null ? "" : legId;
    }

    /** The trade book key of this trade. */
    public ItemKey getKey() {
        return new ItemKey(orderId, tradeId, legId);
    }
}
