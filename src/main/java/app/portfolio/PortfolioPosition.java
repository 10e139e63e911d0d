/*
 * Carries one holding's figures. Every number starts at a sentinel meaning not yet filled: NaN for
 * doubles and MIN_VALUE for integer types. A reader can tell an unfilled field from a real zero by
 * that sentinel. The constructor fixes the key fields, and unregister forwards to the inherited
 * listener removal.
 */
package app.portfolio;



/**
 * A stock position of the portfolio screen: quantities, average prices, fees, dividends, market value and P/L.
 */
public class PortfolioPosition extends app.ui6.DataSource {

    /**
     * Long.MIN_VALUE rather than 0 marks an unknown quantity, since 0 is itself a valid quantity.
     */
    public long availQty = Long.MIN_VALUE;
    public double avgBoughtPrice = Double.NaN;
    public double avgSoldPrice = Double.NaN;
    public double boughtFee = Double.NaN;
    public double cashDividend = Double.NaN;
    public double marketPrice = Double.NaN;
    public double marketValue = Double.NaN;
    public long onHoldQty = Long.MIN_VALUE;
    public double priceChange = Double.NaN;
    public short priceChgFlag = Short.MIN_VALUE;
    public double realizedPL = Double.NaN;
    public long receivingQty = Long.MIN_VALUE;
    public long sellableQty = Long.MIN_VALUE;
    public double soldFee = Double.NaN;
    public String stockCode = "";
    public String symbol = "";
    public double totalBoughtConsideration = Double.NaN;
    public long totalBoughtQty = Long.MIN_VALUE;
    public double totalSoldConsideration = Double.NaN;
    public long totalSoldQty = Long.MIN_VALUE;
    public double unrealizedPL = Double.NaN;
    public double unrealizedPLPct = Double.NaN;
    public double weight = Double.NaN;

    public String accountNo = "";

    /** The position of stockCode in account accountNo. */
    public PortfolioPosition(String accountNo, String stockCode) {
        this.accountNo = accountNo != null ? accountNo : "";
        this.stockCode = stockCode != null ? stockCode : "";
        // symbol starts as the null-safe code: new PortfolioPosition(null, "AB") gives accountNo
        // "", stockCode "AB" and symbol "AB".
        this.symbol = this.stockCode;
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }
}
