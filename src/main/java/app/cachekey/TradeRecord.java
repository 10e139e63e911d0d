package app.cachekey;

/**
 * Key of one traded stock of an account in the trade cache: the account number and the stock
 * code. The store looks the holding up by it.
 */
public class TradeRecord {
    public final String accountNo;
    public final String stockCode;

    public TradeRecord(String accountNo, String stockCode) {
        this.accountNo = accountNo == null ? "" : accountNo;
        this.stockCode = stockCode == null ? "" : stockCode;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TradeRecord)) {
            return false;
        }
        TradeRecord t = (TradeRecord) other;
        return t.accountNo.equals(this.accountNo) && t.stockCode.equals(this.stockCode);
    }

    @Override
    public int hashCode() {
        return this.accountNo.hashCode() * 31 + this.stockCode.hashCode();
    }
}
