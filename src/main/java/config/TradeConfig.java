package config;

/** Trade settings the configuration download sets for the whole app. */
public final class TradeConfig {
    /** The trading status text to show on the trade screens ("" hides it). */
    public static volatile String tradeStatus = "";

    private TradeConfig() {
    }
}
