package app.account;

import java.util.Date;

/**
 * A ledger entry of the account: dates, type, quantity, deposit and withdrawal.
 */
public class Transaction extends app.ui6.DataSource {

    public Date createDate = null;
    public double deposit = Double.NaN;
    /** The entry's description, by language. */
    public app.values.ValueMap description = new app.values.ValueMap();
    public boolean empty = false;
    public Date lastUpdate = null;
    public long qty = Long.MIN_VALUE;
    public int quantity = Integer.MIN_VALUE;
    public String refNo = "";
    public long sequenceNo = Long.MIN_VALUE;
    public Date settleDate = null;
    public String stockCode = "";
    public String symbol = "";
    public Date tradeDate = null;
    /** The transaction type as its 1-based enum value (IntEnums.ordinal gives the ordinal; 0 is none). */
    public int transType = 0;
    public double withdraw = Double.NaN;

    /** A ledger entry of symbol with sequence number seq. */
    public Transaction(String symbol, long seq) {
        this.symbol = symbol != null ? symbol : "";
        this.stockCode = this.symbol;
        this.sequenceNo = seq;
    }
}
