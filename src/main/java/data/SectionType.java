package data;

/**
 * Sections of a stock's fundamental data. The screens switch on ordinal(): 1 company summary,
 * 2-5 and 7 financial statements (requested as statement type "F"), 6 entitlement history.
 */
public enum SectionType {
    None, CompanySummary, ProfitLossAccount, BalanceSheet, FinancialRatio, CashFlowStatement,
    EntilementHistory, FinancialRatioAmount;

    /** The section's number in fundamental page requests (&type=); the position in this list. */
    public final int typeCode = ordinal();
}
