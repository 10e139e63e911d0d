package trading;

import java.util.Date;

import app.data2.BSType;
import app.data2.QuoteField;
import app.ui6.DataSource;

/**
 * One trade of a futures or stock options account (a tradebook row): account, trade id, product,
 * side, quantity, price, the order it filled (system and exchange ids), trader and times. Two
 * trades are equal when account and trade id are; flagged trades stay when a trade book reply
 * replaces the account's trades. The message handler sets the fields and tells listeners of the
 * matching field.
 */
public final class TableSpec extends DataSource {
    public final String accountNo;
    public final String tradeId;
    public final boolean flagged;
    public String stockCode = "";
    public short exchange = 0;
    public BSType side = BSType.None;
    public long qty = Long.MIN_VALUE;
    public double price = Double.NaN;
    public String sysOrderId = "";
    public String extOrderId = "";
    public String traderId = "";
    /** Updated in place (setTime), so holders of the instance see the new time. */
    public final Date lastInstrTime = new Date(0L);
    public final Date inputTime = new Date(0L);

    public TableSpec(String accountNo, String tradeId, boolean flagged) {
        this.accountNo = accountNo == null ? "" : accountNo;
        this.tradeId = tradeId == null ? "" : tradeId;
        this.flagged = flagged;
    }

    /** Copies other's fields onto this trade, telling listeners of each field that changed. */
    public void mergeFrom(TableSpec other) {
        if (other == null || other == this)
            return;
        if (!other.stockCode.equals(stockCode)) {
            stockCode = other.stockCode;
            notifyChanged(QuoteField.StockCode);
        }
        if (other.exchange != exchange) {
            exchange = other.exchange;
            notifyChanged(QuoteField.Exchange);
        }
        if (other.side != side) {
            side = other.side;
            notifyChanged(QuoteField.BSType);
        }
        if (other.qty != qty) {
            qty = other.qty;
            notifyChanged(QuoteField.Qty);
        }
        if (Double.compare(other.price, price) != 0) {
            price = other.price;
            notifyChanged(QuoteField.Price);
        }
        if (!other.sysOrderId.equals(sysOrderId)) {
            sysOrderId = other.sysOrderId;
            notifyChanged(QuoteField.SysOrderID);
        }
        if (!other.extOrderId.equals(extOrderId)) {
            extOrderId = other.extOrderId;
            notifyChanged(QuoteField.ExtOrderID);
        }
        if (!other.traderId.equals(traderId)) {
            traderId = other.traderId;
            notifyChanged(QuoteField.TraderID);
        }
        if (!other.lastInstrTime.equals(lastInstrTime)) {
            lastInstrTime.setTime(other.lastInstrTime.getTime());
            notifyChanged(QuoteField.LastInstrTime);
        }
        if (!other.inputTime.equals(inputTime)) {
            inputTime.setTime(other.inputTime.getTime());
            notifyChanged(QuoteField.InputTime);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableSpec))
            return false;
        TableSpec t = (TableSpec) o;
        return t.accountNo.equals(accountNo) && t.tradeId.equals(tradeId);
    }

    @Override
    public int hashCode() {
        return accountNo.hashCode() * 31 + tradeId.hashCode();
    }
}
