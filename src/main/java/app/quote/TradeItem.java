package app.quote;

import java.util.Calendar;
import java.util.Date;

import app.data2.QuoteField;

/**
 * One trade of a symbol's trade log: sequence number, time, price, quantity and side
 * ("B" buy, "S" sell, "" unknown). Rows of the trade log register for its fields.
 */
public class TradeItem extends app.ui6.DataSource {

    /** The stream's sequence number; 0 or below for rows that are not real trades. */
    public int seq;
    public Date date;
    public Date tradeDate;
    /** Time of day as HHmmss, or Integer.MIN_VALUE. */
    public int time = Integer.MIN_VALUE;
    /** Time of day as HHmmss (same as time). */
    public int tradeTime = Integer.MIN_VALUE;
    public int seconds = Integer.MIN_VALUE;
    public double dealPrice = Double.NaN;
    public long dealQty = Long.MIN_VALUE;
    public double price = Double.NaN;
    public double rawPrice = Double.NaN;
    public double nominal = Double.NaN;
    public double netChg = Double.NaN;
    public double open = Double.NaN;
    public double high = Double.NaN;
    public double low = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public long quantity = Long.MIN_VALUE;
    public long volume = Long.MIN_VALUE;
    public double turnover = Double.NaN;
    public String quantityText = "";
    /** "B", "S" or "". */
    public String side = "";
    /** 1 buy, -1 sell, 0 unknown (the sign PriceColorizer colours by). */
    public int buySell;
    /** Signed value the trade log colours by: positive at the ask, negative at the bid. */
    public int tradeValue;
    /** The trade's condition flag as text ("", "P", "X", "D", "M"...). */
    public String flag = "";
    public String tradeType = "";
    public String note = "";
    /** 1 up, -1 down, 0 unchanged against the previous trade. */
    public int priceTrend;
    /** True for the user's own trade. */
    public boolean mine;
    /** True when the trade is marked (e.g. a late or odd-lot trade). */
    public boolean marked;

    public TradeItem(int seq) {
        this.seq = seq;
    }

    public boolean isBuy() {
        return "B".equals(side) || buySell > 0;
    }

    public boolean isSell() {
        return "S".equals(side) || buySell < 0;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isMarked() {
        return marked;
    }

    /** Copies dealPrice into the shown prices and reports the change. */
    public void refreshPrice() {
        price = dealPrice;
        rawPrice = dealPrice;
        nominal = dealPrice;
        notifyChanged(QuoteField.Price);
    }

    /** Sets date and the HHmmss time fields from d. */
    public void setTime(Date d) {
        date = d;
        tradeDate = d;
        if (d == null) {
            time = Integer.MIN_VALUE;
            seconds = Integer.MIN_VALUE;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            time = c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
            seconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        }
        tradeTime = time;
        notifyChanged(QuoteField.TradeTime);
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }
}
