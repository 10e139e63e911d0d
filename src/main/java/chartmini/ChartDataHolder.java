package chartmini;

/**
 * Colours the mini chart's candles and keeps the provider of their info text (made the first time
 * candles are shown, kept across period changes).
 */
public class ChartDataHolder {
    public SeriesInfoProvider infoProvider;

    public ChartDataHolder(SeriesInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }
}
