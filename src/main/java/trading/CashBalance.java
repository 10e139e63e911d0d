package trading;

import app.data2.QuoteField;

/**
 * The cash figures of a trading account in one currency (futures and stock options accounts):
 * balances, cash in and out, equity, P/L, margins, limits and the margin state. Unknown numbers
 * are NaN. The message handler sets the fields and tells listeners of the matching field. It is
 * the account's summary of that currency (AccountData.findPosition), which the portfolios read.
 */
public class CashBalance extends app.account.PositionData {
    public double cashIn = Double.NaN;
    public double cashOut = Double.NaN;
    public double withdrawableCash = Double.NaN;
    public double excessDeficit = Double.NaN;
    public double bfBalance = Double.NaN;
    public String marginRatioRaw = null;
    public double maintainMargin = Double.NaN;
    public double rejectRatio = Double.NaN;
    public double toleranceRatio = Double.NaN;
    public double creditLimit = Double.NaN;
    public double tradeLimit = Double.NaN;
    /** 1 normal ... 4 margin call, as the server's margin state maps. */
    public int marginState = 1;

    public CashBalance(String clientId, String currency, int type) {
        super(clientId, currency, type);
        this.currency = currency == null ? "" : currency;
    }

    /** Sets the cash balance and tells the TotalCashBal listeners when it changed. */
    public final void setBalance(double value) {
        if (Double.compare(this.cash, value) != 0) {
            this.cash = value;
            notifyChanged(QuoteField.TotalCashBal);
        }
    }
}
