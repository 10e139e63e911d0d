package app.text;

import fix.message.FixMessage;
import fix.message.Formatter;

/** Builds the trade request for a client's account details (names and texts in a language). */
public final class TextLookup {
    private TextLookup() {
    }

    /** The account (Portfolio) request of clientId, its texts in lang; null without a client id. */
    public static FixMessage find(String clientId, String lang) {
        if (clientId == null || clientId.isEmpty())
            return null;
        return TradeMessages.build("Portfolio", Formatter.CLIENT_ID, clientId,
                Formatter.LANGUAGE, lang == null || lang.isEmpty() ? null : lang);
    }
}
