package app.chart.settings;

import app.data2.IndicatorType;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

/**
 * The chart screen's indicator settings: the main (price) and sub indicator, and the five SMA
 * periods, with the app and session settings that say where the chart settings file is kept.
 */
public final class ChartSettings {

    public final AppConfig config = AppConfig.getInstance();
    public final TradeSessionState serverInfo = TradeSessionState.getInstance();

    public IndicatorType mainIndicator = IndicatorType.SMA;
    public IndicatorType subIndicator = IndicatorType.Volume;

    public int smaPeriod1 = 5;
    public int smaPeriod2 = 10;
    public int smaPeriod3 = 20;
    public int smaPeriod4 = 50;
    public int smaPeriod5 = 100;

    private static ChartSettings shared;

    private ChartSettings() {
    }

    /**
     * The chart settings of the app: one instance, made with the default indicators and periods
     * on first use, shared by the chart screens and the settings file writer.
     */
    public static synchronized ChartSettings create() {
        if (shared == null) {
            shared = new ChartSettings();
        }
        return shared;
    }
}
