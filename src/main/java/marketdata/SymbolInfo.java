package marketdata;

import java.util.Date;

import app.data2.QuoteField;
import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * Static facts of one listed symbol (numeric stock code, long name per language, first trade
 * date). Holders listen to it for Symbol, LongName, PageNo and FirstTradeDate.
 */
public class SymbolInfo extends DataSource {
    /** Numeric stock code; Integer.MIN_VALUE for none. */
    public final int symbol;
    /** Long name keyed by language. */
    public final ValueMap longName = new ValueMap();
    /** First trading day, or null while unknown. */
    public Date firstTradeDate = null;

    public SymbolInfo(int symbol) {
        this.symbol = symbol;
    }

    /** Sets the long name of one language and tells the LongName listeners. */
    public final void setLongName(Object language, String name) {
        this.longName.put(language, name == null ? "" : name);
        notifyChanged(QuoteField.LongName);
    }

    /** Sets the first trade date and tells the FirstTradeDate listeners. */
    public final void setFirstTradeDate(Date date) {
        this.firstTradeDate = date;
        notifyChanged(QuoteField.FirstTradeDate);
    }

    /** One info per symbol code. */
    @Override
    public boolean equals(Object other) {
        return other instanceof SymbolInfo && ((SymbolInfo) other).symbol == this.symbol;
    }

    @Override
    public int hashCode() {
        return this.symbol;
    }
}
