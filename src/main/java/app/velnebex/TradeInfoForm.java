package app.velnebex;

import app.instrument.Instrument;
import app.quote.Quote2;
import app.res.StringIds;
import app.settings2.QuoteStore;
import app.text.UiUtil;

/**
 * The trade info panel of the equity ticket (its period info button): what the ticket's
 * instrument trades as, read from its quote (symbol, name, market, lot size).
 */
public final class TradeInfoForm {
    /** The instrument shown; null until one is set. */
    public Instrument instrument = null;
    /** Whether the user may change the instrument from the form. */
    public boolean editable = false;

    public void setInstrument(Instrument instrument, boolean editable) {
        this.instrument = instrument;
        this.editable = editable;
    }

    /** The panel's title. */
    public String title() {
        return UiUtil.getString(StringIds.LBL_TRADE_INFO);
    }

    /** One "label: value" line per known detail of the instrument; empty without one. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        if (instrument == null) {
            return "";
        }
        line(text, UiUtil.getString(StringIds.LBL_SYMBOL), instrument.code);
        Quote2 quote = QuoteStore.getInstance().getQuote(instrument.code, false);
        if (quote != null) {
            line(text, UiUtil.getString(StringIds.LBL_NAME), quote.stockName);
            line(text, UiUtil.getString(StringIds.LBL_MARKET), quote.market);
            if (quote.lotSize != Long.MIN_VALUE) {
                line(text, UiUtil.getString(StringIds.LBL_LOT_SIZE), Long.toString(quote.lotSize));
            }
        }
        return text.toString();
    }

    private static void line(StringBuilder text, String label, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(label).append(": ").append(value);
    }
}
