package app.registry;

import app.data2.QuoteField;
import app.settings2.TradeSessionState;
import app.ui6.DataListener;

/** Registers listeners for fields of the trade session state (e.g. whether an OTP is needed). */
public final class ListenerRegistry {

    private ListenerRegistry() {
    }

    public static void register(DataListener listener, QuoteField field) {
        TradeSessionState.getInstance().addListener(listener, field);
    }

    public static void unregister(DataListener listener, QuoteField field) {
        TradeSessionState.getInstance().removeListener(listener, field);
    }
}
