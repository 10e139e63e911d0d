package app.stream;

import app.data2.QuoteField;
import app.quote.Quote2;
import app.settings2.QuoteStore;

import fix.message.FieldMap;
import fix.message.Formatter;

import java.util.ArrayList;

/**
 * Files the info streams' quote rows (FreeInfoStream QuoteSnapshot rows) in the QuoteStore's
 * Quote2 objects that the quote screens read: name, currency, lot, previous close, open, high,
 * low, last, best bid/ask with volumes, volume and turnover. Each setter tells the quote's
 * listeners of what changed.
 */
public final class QuoteDecoder implements FreeInfoStream.QuoteListener {
    private final QuoteStore store;

    public QuoteDecoder(QuoteStore store) {
        this.store = store;
    }

    @Override
    public void onQuotes(FreeInfoStream stream, ArrayList<FieldMap> rows) {
        for (FieldMap row : rows) {
            String code = row.getRawString(Formatter.STOCK_CODE);
            if (code == null || code.isEmpty())
                continue;
            apply(row, store.getQuote(code, true));
        }
    }

    @Override
    public void onClosed(FreeInfoStream stream) {
    }

    /** Copies one quote row into q. */
    public static void apply(FieldMap row, Quote2 q) {
        String name = row.getRawString(Formatter.STOCK_NAME);
        if (name != null && !name.isEmpty())
            q.setDisplayName(name);
        String ccy = row.getRawString(Formatter.CURRENCY);
        if (ccy != null && !ccy.equals(q.currency)) {
            q.currency = ccy;
            q.notifyChanged(QuoteField.Currency);
        }
        long lot = row.getLong(Formatter.LOT_SIZE);
        if (lot != Long.MIN_VALUE && lot != q.lotSize) {
            q.lotSize = lot;
            q.notifyChanged(QuoteField.LotSize);
        }
        double v;
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.PREV_CLOSE)))
            q.setClose(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.OPEN_PRICE)))
            q.setOpen(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.HIGH_PRICE)))
            q.setHigh(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.LOW_PRICE)))
            q.setLow(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.LAST_PRICE)))
            q.setLast(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.BID_PRICE)))
            q.setBidPrice(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.ASK_PRICE)))
            q.setAskPrice(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.TURNOVER)))
            q.setTurnover(v);
        long bidQty = row.getLong(Formatter.BID_QTY);
        if (bidQty != Long.MIN_VALUE)
            q.setBidVolume(bidQty);
        long askQty = row.getLong(Formatter.ASK_QTY);
        if (askQty != Long.MIN_VALUE)
            q.setAskVolume(askQty);
        long volume = row.getLong(Formatter.VOLUME);
        if (volume != Long.MIN_VALUE && volume != q.volume) {
            q.volume = volume;
            q.notifyChanged(QuoteField.Volume);
        }
    }
}
