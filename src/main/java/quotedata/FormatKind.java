package quotedata;

/**
 * The period a mini chart shows: its bar kind. The chart keys on ordinals (UCChartMiniView:
 * 0 none, 1 tick from the trade log, 4 daily, 5 weekly, 6 monthly bars, 11 fund flow), so the
 * order of the constants must stay.
 */
public enum FormatKind {
    None,
    Tick,
    OneMin,
    FiveMin,
    Day,
    Week,
    Month,
    OneMonth,
    ThreeMonth,
    SixMonth,
    OneYear,
    FundFlow
}
