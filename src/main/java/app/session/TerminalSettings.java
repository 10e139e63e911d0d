package app.session;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

/** The state of this terminal's market data link, as list screens ask it. */
public final class TerminalSettings {

    private TerminalSettings() {
    }

    /** True while the info (quote) stream is connected. */
    public static boolean isConnected() {
        return TradeSessionState.getInstance().infoConnStatus == ConnectionState.Connected;
    }

    /** True once the info stream has ended for the day (end-of-day lists apply). */
    public static boolean isEod() {
        return TradeSessionState.getInstance().infoConnStatus == ConnectionState.End;
    }
}
