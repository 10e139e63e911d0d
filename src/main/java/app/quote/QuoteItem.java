package app.quote;

import java.util.Date;
import app.data2.QuoteField;
import app.values.ValueMap;

/**
 * An entry of the quote screen's related lists (a stock code with its names).
 */
public class QuoteItem extends app.ui6.DataSource {

    public boolean isAuto = false;
    public double price = Double.NaN;
    public String stockCode = "";
    public String symbol = "";

    /** Item number, names per language and date of the entry. */
    public final int index;
    public final ValueMap names = new ValueMap();
    public Date date;

    public QuoteItem(int index) {
        this.index = index;
    }

    public void setName(Object lang, String name) {
        names.put(lang, name != null ? name : "");
        notifyChanged(QuoteField.LongName);
    }

    public void setDate(Date value) {
        date = value;
        notifyChanged(QuoteField.TradeDate);
    }

    public void markChanged(QuoteField field) {
        notifyChanged(field);
    }
}
