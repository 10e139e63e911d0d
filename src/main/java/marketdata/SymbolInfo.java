package marketdata;

import java.util.Date;

import app.data2.QuoteField;
import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * Static facts of one listed symbol (its entry number, market-qualified symbol, long name per
 * language, first trade date). Holders listen to it for Symbol, LongName, PageNo and
 * FirstTradeDate. The grey-market list entries (QuoteItem) are symbol infos.
 */
public class SymbolInfo extends DataSource {
    /** The entry's number; Integer.MIN_VALUE for none. */
    public final int id;
    /** The market-qualified symbol ("" while unknown). */
    public String symbol = "";
    /** Long name keyed by language. */
    public final ValueMap longName = new ValueMap();
    /** First trading day, or null while unknown. */
    public Date firstTradeDate = null;

    public SymbolInfo(int id) {
        this.id = id;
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

    /** One info per entry number and symbol, of the same kind. */
    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        SymbolInfo o = (SymbolInfo) other;
        return o.id == this.id && o.symbol.equals(this.symbol);
    }

    @Override
    public int hashCode() {
        return this.id * 31 + this.symbol.hashCode();
    }
}
