/*
 * Fixed lookback choices, each storing its length in days; for example OneYear holds 365.
 */
package app.quote.view;

public enum Period {
    OneMonth(30, "1M"),
    TwoMonth(60, "2M"),
    ThreeMonth(90, "3M"),
    SixMonth(180, "6M"),
    OneYear(365, "1Y");

    public final int days;

    Period(int days, String shortName) {
        this.days = days;
    }
}
