package app.account;

import java.util.Date;

/**
 * A ledger entry of the account: dates, type, quantity, deposit and withdrawal.
 */
public class Transaction extends app.ui6.DataSource {

    public Date createDate = null;
    public double deposit = Double.NaN;
    public String description = "";
    public boolean empty = false;
    public Date lastUpdate = null;
    public long qty = Long.MIN_VALUE;
    public long quantity = Long.MIN_VALUE;
    public String refNo = "";
    public long sequenceNo = Long.MIN_VALUE;
    public Date settleDate = null;
    public String stockCode = "";
    public String symbol = "";
    public Date tradeDate = null;
    public String transType = "";
    public double withdraw = Double.NaN;

    /** A ledger entry of symbol with sequence number seq. */
    public Transaction(String symbol, long seq) {
        this.symbol = symbol != null ? symbol : "";
        this.stockCode = this.symbol;
        this.sequenceNo = seq;
    }
}
