package com.taltelin.mobilecore.workspace.info.dralatra;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.quote.Quote2;
import app.res.StringIds;
import app.text.TextStyle;
import app.ui.tasks.BaseQuoteView;
import app.ui.tasks.FieldRow;

/**
 * Day figures of a stock on the quote screen: open, high, low, previous close, volume and
 * turnover (the change lines too for derivatives), as label/value lines.
 */
public class DralaTraStockDataView extends BaseQuoteView {

    public Quote2 dataContext = null;
    public int dataType = 0;
    public Object marketStatus = null;
    public boolean isDerivative = false;

    public DralaTraStockDataView(Context context) {
        this(context, null);
    }

    public DralaTraStockDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildPairs();
    }

    /** The lines for the data type. */
    public final void buildPairs() {
        synchronized (rows) {
            rows.clear();
            int i = 0;
            rows.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, i++, false));
            rows.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, i++, true));
            rows.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, i++, true));
            rows.add(new FieldRow(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose, i++, false));
            rows.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume, i++, true));
            rows.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value, i++, true));
            if (isDerivative) {
                rows.add(new FieldRow(StringIds.LBL_NETCHG, QuoteField.NetChg, i++, true));
                rows.add(new FieldRow(StringIds.LBL_PCTCHG, QuoteField.PctChg, i++, true));
            }
        }
        rebuildViews();
    }

    /** Shows the quote; dataType picks the set of lines (derivative or stock). */
    public void setData(Quote2 quote, int type, Object status) {
        dataContext = quote;
        marketStatus = status;
        if (type != dataType) {
            dataType = type;
            buildPairs();
        }
        refreshValues();
    }

    @Override
    public void refreshValues() {
        Quote2 q = dataContext;
        show(QuoteField.Open, q == null ? Double.NaN : q.open, "%.3f");
        show(QuoteField.High, q == null ? Double.NaN : q.high, "%.3f");
        show(QuoteField.Low, q == null ? Double.NaN : q.low, "%.3f");
        show(QuoteField.PrevClose, q == null ? Double.NaN : q.prevClose, "%.3f");
        show(QuoteField.Volume, q == null ? Double.NaN : q.volume, "%,.0f");
        show(QuoteField.Value, q == null ? Double.NaN : q.turnover, "%,.0f");
        show(QuoteField.NetChg, q == null ? Double.NaN : q.netChg, "%+.3f");
        show(QuoteField.PctChg, q == null ? Double.NaN : q.pctChg, "%+.2f%%");
    }

    public final void show(QuoteField field, double v, String format) {
        String text = Double.isNaN(v) ? "-" : String.format(Locale.US, format, v);
        TextStyle style = field == QuoteField.NetChg || field == QuoteField.PctChg ? TextStyle.StyleUpDown : TextStyle.StyleVal;
        setValue(field, true, text, style, Double.valueOf(v), false);
    }

    public void refreshLabels() {
        onBindContext(language);
    }

    public void updateLanguage(Object settings) {
        refreshLabels();
    }

    public void setLanguage(Language lang) {
        onBindContext(lang);
    }

    public void applyTheme(ColorTheme theme) {
        applyLabelStyle();
        refreshValues();
    }

    // ---- the same view as the amend ticket drives it -----------------------------------------
    /** The screen that shows this view (told nothing yet; kept for its taps). */
    public Object listener = null;
    /** The detail lines are shown (the ticket shows them open). */
    public boolean visibleDetail = false;
    /** The view sits on a ticket rather than on the quote screen. */
    public boolean isTicket = false;

    /** The pane shows its full line set (a ticket opens it once a symbol is loaded). */
    public boolean expanded = false;

    /** Lays the lines out again (for expanded) and shows the values. */
    public final void refreshLayout() {
        visibleDetail = expanded;
        buildPairs();
        refreshValues();
    }

    /** The view is embedded in another screen's pane (the order ticket's). */
    public boolean embedded = false;

    public final void applyLanguage(Language lang) {
        setLanguage(lang);
    }

    /** The same as bindQuote, under the order ticket's name. */
    public final void setDataContext(Quote2 quote, int type, app.exchange.ExchangeInfo exchange) {
        bindQuote(quote, type, exchange);
    }

    /** The same as updateExchange, under the order ticket's name. */
    public final void setExchangeInfo(app.exchange.ExchangeInfo exchange, Quote2 quote) {
        updateExchange(exchange, quote);
    }

    public final void setIsTicket(boolean ticket) {
        this.isTicket = ticket;
    }

    public final void setTheme(ColorTheme theme) {
        applyTheme(theme);
    }

    /** Shows the quote of a line set (type) with its exchange as the market status. */
    public final void bindQuote(Quote2 quote, int type, app.exchange.ExchangeInfo exchange) {
        setData(quote, type, exchange);
    }

    /** The exchange's state changed: the values are shown again against it. */
    public final void updateExchange(app.exchange.ExchangeInfo exchange, Quote2 quote) {
        setData(quote, dataType, exchange);
    }
}
