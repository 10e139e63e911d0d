package app.portfolio;

import java.util.Date;

/**
 * The portfolio summary of an account: starting date, totals of P/L, fees, costs, cash, assets and market value.
 */
public class Portfolio extends app.ui6.DataSource {

    public double accruedCost = Double.NaN;
    public double accruedFee = Double.NaN;
    public Date startingDate = null;
    public double totalAsset = Double.NaN;
    public double totalCashBalance = Double.NaN;
    public double totalCost = Double.NaN;
    public double totalFee = Double.NaN;
    public double totalMarketValue = Double.NaN;
    public double totalPL = Double.NaN;
    public double totalPLPct = Double.NaN;
    public double totalRealizedPL = Double.NaN;
    public double totalUnrealizedPL = Double.NaN;

    public String clientId = "";

    /** The portfolio summary of account clientId. */
    public Portfolio(String clientId) {
        this.clientId = clientId != null ? clientId : "";
    }
}
