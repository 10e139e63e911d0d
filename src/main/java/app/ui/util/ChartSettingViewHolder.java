package app.ui.util;

/**
 * Result of a font query: the query's status (0 found, 1 unexpected data, anything else failed)
 * and the fonts it returned, each with its own result code.
 */
public final class ChartSettingViewHolder {
    public final int statusCode;
    public final BrokerListFetcher[] fonts;

    public ChartSettingViewHolder(int statusCode, BrokerListFetcher[] fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }
}
