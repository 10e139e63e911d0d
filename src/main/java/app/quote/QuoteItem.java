package app.quote;

import java.util.Date;
import app.data2.QuoteField;
import app.values.ValueMap;
import marketdata.SymbolInfo;

/**
 * An entry of the quote screen's related lists and of the grey-market list (a stock code with its
 * symbol, names and date); the grey-market rows show it as a SymbolInfo.
 */
public class QuoteItem extends SymbolInfo {

    public boolean isAuto = false;
    public double price = Double.NaN;
    public String stockCode = "";

    /** Item number, names per language (the long names) and date of the entry. */
    public final int index;
    public final ValueMap names = longName;
    public Date date;

    public QuoteItem(int index) {
        super(index);
        this.index = index;
    }

    public void setName(Object lang, String name) {
        names.put(lang, name != null ? name : "");
        notifyChanged(QuoteField.LongName);
    }

    /** The entry's date, which the grey-market rows show as its first trade date. */
    public void setDate(Date value) {
        date = value;
        firstTradeDate = value;
        notifyChanged(QuoteField.TradeDate);
        notifyChanged(QuoteField.FirstTradeDate);
    }

    public void markChanged(QuoteField field) {
        notifyChanged(field);
    }
}
