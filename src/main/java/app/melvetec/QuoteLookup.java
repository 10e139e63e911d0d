package app.melvetec;

import app.quote.Quote2;
import app.settings2.QuoteStore;

/** Finds a symbol's quote in the app's quote store. */
public final class QuoteLookup {

    private QuoteLookup() {
    }

    /** The quote of code; made (empty) when create is set and there is none, else null. */
    public static Quote2 find(String code, boolean create) {
        return QuoteStore.getInstance().getQuote(code, create);
    }
}
