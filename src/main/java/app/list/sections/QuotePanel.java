/*
 * Shows one primary quote and optional left and right comparison quotes as rows of a chart-backed
 * table, registering itself as a listener on each quote. createView records the TextViews built
 * for known field ordinals in views, filling repeated fields in the order main, left, right. Quote
 * updates arrive in onQuoteUpdated and are routed, by which quote sent them, to
 * updatePrimaryField, updateLeftField or updateRightField, which format the value into the
 * matching view. refreshAll pushes every subscribed field at once, formatting an empty Quote2 for
 * any side that is unset. The field lists are rebuilt in resetFields from a fixed set plus the
 * chart's rows.
 */
package app.list.sections;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.ValueFormatter;
import app.data2.QuoteField;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.table.BaseRowView;
import app.table.ChartView;
import app.table.RowContext;
import app.quote.Quote2;
import app.lang.Language;
import app.values.ValueMap;

import java.util.ArrayList;

// Switch cases below are QuoteField ordinals.
public final class QuotePanel extends BaseRowView implements DataListener {
    /**
     * Slots filled by createView and read by the update methods; onDataChanged clears the
     * repeated-field slots when a different chart reports a change.
     */
    public final QuoteViews views = new QuoteViews();
    /**
     * The primary quote is subscribed for primaryFields, while leftQuote and rightQuote are each
     * subscribed for secondaryFields.
     */
    public Quote2 quote;
    public Quote2 leftQuote, rightQuote;
    /**
     * The primary list is eight fixed fields plus the chart's other row fields; the secondary list
     * is Symbol plus those same extra row fields.
     */
    public final ArrayList primaryFields = new ArrayList();
    public final ArrayList secondaryFields = new ArrayList();
    /**
     * Turns range into the text of rangeText; refreshRange applies it again.
     */
    public final ValueMap rangeFormatter = new ValueMap();
    public Language range = Language.None;
    /** The panel's display mode when nothing else is chosen. */
    public static final int defaultMode = 0;

    /** Pushes every field of the shown quotes to the views again (refreshAll). */
    public final void reload() {
        refreshAll();
    }

    public QuotePanel(Activity activity, ViewGroup parent) {
        super(activity, parent);
        rowHeight = 55;
        // If chart is still null at this point, the lists hold only the fixed fields and Symbol
        // until resetFields runs again.
        resetFields();
    }

    @Override
    public final void finalize() throws Throwable {
        // Detaches this panel from the primary quote so that quote no longer calls back into it.
        setQuote(null, false);
        super.finalize();
    }

    public final void setQuote(Quote2 q, boolean update) {
        // The old listener is removed before the new quote is attached, so the panel listens to at
        // most one primary quote; passing null only detaches.
        if (quote != null) {
            quote.removeListener(this);
            quote = null;
        }

        if (q != null) {
            quote = q;
            // The fields are rebuilt before subscribing, so the listener is registered with the
            // rows of the current chart.
            resetFields();
            quote.addListener(this, primaryFields);
        }

        // With update false, the views keep their old text until refreshAll runs or a quote
        // reports a change.
        if (update) {
            refreshAll();
            refreshRange();
        }
    }

    public final void setLeftRightQuotes(Quote2 left, Quote2 right, boolean update) {
        // first delete
        if (leftQuote != null) {
            leftQuote.removeListener(this);
            leftQuote = null;
        }
        if (rightQuote != null) {
            rightQuote.removeListener(this);
            rightQuote = null;
        }

        // add new fields
        if (left != null) {
            leftQuote = left;
            // Unlike setQuote, this does not rebuild secondaryFields, so the list reflects the
            // last resetFields call.
            leftQuote.addListener(this, secondaryFields);
        }

        if (right != null) {
            rightQuote = right;
            rightQuote.addListener(this, secondaryFields);
        }

        if (update) {
            refreshAll();
            refreshRange();
        }
    }

    @Override
    public final View createView(int position, RowContext field) {
        // The base class builds the view; this method only records references to it by field.
        View cur = super.createView(position, field);

        switch (field.field.ordinal()) {
            case 0:
                // Ordinal-0 rows whose text is a bare parenthesis get that character as their
                // displayed text.
                if (field.text.equals("(") || field.text.equals(")")) {
                    TextView info = (TextView) cur;
                    if (info != null) {
                        info.setText(field.text);
                    }
                }
                break;
            case 637:
                // The range text may wrap onto two lines and is cut with an ellipsis beyond that.
                views.rangeText = (TextView) cur;
                if (views.rangeText != null) {
                    views.rangeText.setMaxLines(2);
                    views.rangeText.setSingleLine(false);
                    views.rangeText.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case 243:
                views.secondPriceText = (TextView) cur;
                break;
            case 239:
                views.firstPriceText = (TextView) cur;
                break;
            case 250:
            case 293:
            case 334:
            case 335:
                // Views for these fields fill valueText, then leftValueText, then rightValueText
                // in creation order. For example, three rows of ordinal 250 map to main, left and
                // right. The main row therefore has to be created first, and a fourth such view is
                // not recorded.
                if (views.valueText == null) {
                    views.valueText = (TextView) cur;
                } else if (views.leftValueText == null) {
                    views.leftValueText = (TextView) cur;
                } else if (views.rightValueText == null) {
                    views.rightValueText = (TextView) cur;
                }
                break;
            case 184:
                if (views.symbolText == null) {
                    views.symbolText = (TextView) cur;
                } else if (views.leftSymbolText == null) {
                    views.leftSymbolText = (TextView) cur;
                } else if (views.rightSymbolText == null) {
                    views.rightSymbolText = (TextView) cur;
                }
                break;
            case 294:
                if (views.secondValueText == null) {
                    views.secondValueText = (TextView) cur;
                } else if (views.leftSecondValueText == null) {
                    views.leftSecondValueText = (TextView) cur;
                } else if (views.rightSecondValueText == null) {
                    views.rightSecondValueText = (TextView) cur;
                }
                break;
            case 308:
                views.pBookText = (TextView) cur;
                break;
            case 295:
                views.peText = (TextView) cur;
                break;
            case 296:
                views.yieldText = (TextView) cur;
                break;
            case 297:
                views.epsText = (TextView) cur;
                break;
            case 298:
                views.dpsText = (TextView) cur;
                break;
        }

        return cur;
    }

    @Override
    public final void onDataChanged(int chartId, int field, ChartView chart) {
        // Clearing the repeated slots lets the next createView calls fill them again starting from
        // the main slot; single-slot views such as rangeText and the price texts are kept.
        if (chart != this.chart) {
            views.symbolText = null;
            views.leftSymbolText = null;
            views.rightSymbolText = null;
            views.valueText = null;
            views.leftValueText = null;
            views.rightValueText = null;
            views.secondValueText = null;
            views.leftSecondValueText = null;
            views.rightSecondValueText = null;
        }
        super.onDataChanged(chartId, field, chart);
    }

    public final void updatePrimaryField(QuoteField field, Quote2 quote) {
        if (views == null || quote == null) return;
        if (field == QuoteField.None) return;

        switch (field.ordinal()) {
            // Ordinals 250, 334, 335, 293 and 294 all write into valueText, so each one is applied
            // only if the chart has a row for it. Otherwise a subscribed field with no row would
            // overwrite the value that is shown.
            case 250:
                if (hasField(field))
                    setStyledText(views.valueText, ValueFormatter.format(FormatType.VolReview, quote.volumeReview), TextStyle.StyleVal);
                break;
            case 334:
                if (!hasField(field))
                    return;
                setFormattedValue(views.valueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff1), TextStyle.StyleUpDown, quote.afeff1);
                break;
            case 335:
                if (!hasField(field))
                    return;
                setFormattedValue(views.valueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff2), TextStyle.StyleUpDown, quote.afeff2);
                break;
            // Symbol, price and ratio fields each have their own view and are written without a
            // hasField check.
            case 184:
                setText(views.symbolText, ValueFormatter.formatText(FormatType.FormatSymbol, quote.symbol));
                break;
            case 239:
                setText(views.firstPriceText, ValueFormatter.format(FormatType.TablePrice, quote.tablePrice));
                break;
            case 243:
                setText(views.secondPriceText, ValueFormatter.format(FormatType.TablePrice, quote.tablePrice2));
                break;
            case 308:
                setText(views.pBookText, ValueFormatter.format(FormatType.FormatPBook, quote.pbook));
                break;
            case 295:
                setText(views.peText, ValueFormatter.format(FormatType.FormatPE, quote.pe));
                break;
            case 296:
                setText(views.yieldText, ValueFormatter.format(FormatType.FormatYield, quote.yield));
                break;
            case 297:
                setText(views.epsText, ValueFormatter.format(FormatType.FormatEPS, quote.eps));
                break;
            case 298:
                setText(views.dpsText, ValueFormatter.format(FormatType.FormatDPS, quote.dps));
                break;
            // Ordinals 293 and 294 both rewrite valueText and secondValueText together, so an
            // update to either keeps the pair in step.
            case 293:
            case 294:
                if (!hasField(field))
                    return;
                setFormattedValue(views.valueText, ValueFormatter.format(FormatType.FormatRSI14, quote.rsi14), TextStyle.StyleUpDown, quote.rsiGl);
                setFormattedValue(views.secondValueText, ValueFormatter.format(FormatType.RSIGL, quote.rsiGl), TextStyle.StyleUpDown, quote.rsiGl);
                break;
        }
    }

    /**
     * Handles the right column like updatePrimaryField, but only for the symbol and the shared
     * value fields, because only those have right-hand views.
     */
    public final void updateRightField(QuoteField field, Quote2 quote) {
        if (views == null || quote == null) return;
        if (field == QuoteField.None) return;

        switch (field.ordinal()) {
            case 250:
                if (hasField(field))
                    setStyledText(views.rightValueText, ValueFormatter.format(FormatType.VolReview, quote.volumeReview), TextStyle.StyleVal);
                break;
            case 334:
                if (!hasField(field))
                    return;
                setFormattedValue(views.rightValueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff1), TextStyle.StyleUpDown, quote.afeff1);
                break;
            case 335:
                if (!hasField(field))
                    return;
                setFormattedValue(views.rightValueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff2), TextStyle.StyleUpDown, quote.afeff2);
                break;
            case 184:
                setText(views.rightSymbolText, ValueFormatter.formatText(FormatType.FormatSymbol, quote.symbol));
                break;
            case 293:
            case 294:
                if (!hasField(field))
                    return;
                setFormattedValue(views.rightValueText, ValueFormatter.format(FormatType.FormatRSI14, quote.rsi14), TextStyle.StyleUpDown, quote.rsiGl);
                setFormattedValue(views.rightSecondValueText, ValueFormatter.format(FormatType.RSIGL, quote.rsiGl), TextStyle.StyleUpDown, quote.rsiGl);
                break;
        }
    }

    /**
     * Same routing as updateRightField, but writing to the left-hand views.
     */
    public final void updateLeftField(QuoteField field, Quote2 quote) {
        if (views == null || quote == null) return;
        if (field == QuoteField.None) return;

        switch (field.ordinal()) {
            case 250:
                if (hasField(field))
                    setStyledText(views.leftValueText, ValueFormatter.format(FormatType.VolReview, quote.volumeReview), TextStyle.StyleVal);
                break;
            case 334:
                if (!hasField(field))
                    return;
                setFormattedValue(views.leftValueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff1), TextStyle.StyleUpDown, quote.afeff1);
                break;
            case 335:
                if (!hasField(field))
                    return;
                setFormattedValue(views.leftValueText, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff2), TextStyle.StyleUpDown, quote.afeff2);
                break;
            case 184:
                setText(views.leftSymbolText, ValueFormatter.formatText(FormatType.FormatSymbol, quote.symbol));
                break;
            case 293:
            case 294:
                if (!hasField(field))
                    return;
                setFormattedValue(views.leftValueText, ValueFormatter.format(FormatType.FormatRSI14, quote.rsi14), TextStyle.StyleUpDown, quote.rsiGl);
                setFormattedValue(views.leftSecondValueText, ValueFormatter.format(FormatType.RSIGL, quote.rsiGl), TextStyle.StyleUpDown, quote.rsiGl);
                break;
        }
    }

    public final void refreshRange() {
        if (views == null) return;
        // The range text depends only on range and rangeFormatter, not on any quote.
        setText(views.rangeText, rangeFormatter.format(range));
    }

    @Override
    public final void refreshAll() {
        // ready is cleared while every field is rewritten and set again afterwards; it is read
        // outside this class.
        ready = false;
        // An empty-symbol Quote2 is formatted when no quote is set, so every slot is still
        // rewritten instead of keeping old values.
        Quote2 current = quote != null ? quote : new Quote2("");
        for (int i = 0, count = primaryFields.size(); i < count; i++) {
            QuoteField field = (QuoteField) primaryFields.get(i);
            updatePrimaryField(field, current);
        }
        current = leftQuote != null ? leftQuote : new Quote2("");
        for (int i = 0, count = secondaryFields.size(); i < count; i++) {
            QuoteField field = (QuoteField) secondaryFields.get(i);
            updateLeftField(field, current);
        }
        current = rightQuote != null ? rightQuote : new Quote2("");
        for (int i = 0, count = secondaryFields.size(); i < count; i++) {
            QuoteField field = (QuoteField) secondaryFields.get(i);
            updateRightField(field, current);
        }
        ready = true;
    }

    public final boolean hasField(QuoteField field) {
        // Scans the chart rows in order; with no chart every field counts as absent, so the shared
        // value fields stay unwritten.
        if (chart == null || field == QuoteField.None) return false;
        for (int i = 0; i < chart.rows.size(); i++) {
            RowContext row = chart.rows.get(i);
            if (row.field.equals(field)) return true;
        }
        return false;
    }

    @Override
    public final void onQuoteUpdated(DataSource source, QuoteField field) {
        // Senders are matched with equals against the primary, left and right quotes in that
        // order. For example, if one quote is set as both primary and left, only the primary views
        // get its updates.
        if (source instanceof Quote2) {
            Quote2 q = (Quote2) source;
            if (q.equals(quote)) {
                updatePrimaryField(field, q);
            } else if (q.equals(leftQuote)) {
                updateLeftField(field, q);
            } else if (q.equals(rightQuote)) {
                updateRightField(field, q);
            }
        }
    }

    @Override
    public final void setRange(Language range) {
        // Changing the range refreshes only rangeText, not the quote fields.
        this.range = range;
        refreshRange();
    }

    @Override
    public final void bindData(ColorTheme theme) {
        super.bindData(theme);
        // ready is set before refreshAll, which clears it and sets it again.
        ready = true;
        refreshAll();
    }

    /**
     * Each row field not already in primaryFields is appended to both lists once. For example, a
     * chart with rows for PE and one other field F gives a primary list of the eight fixed fields
     * plus F, and a secondary list of Symbol and F; PE is skipped because it is already fixed.
     */
    public final void resetFields() {
        primaryFields.clear();
        primaryFields.add(QuoteField.Symbol);
        primaryFields.add(QuoteField.High1M);
        primaryFields.add(QuoteField.Low1M);
        primaryFields.add(QuoteField.PE);
        primaryFields.add(QuoteField.PBook);
        primaryFields.add(QuoteField.EPS);
        primaryFields.add(QuoteField.DPS);
        primaryFields.add(QuoteField.Yield);
        secondaryFields.clear();
        secondaryFields.add(QuoteField.Symbol);
        if (chart != null) {
            for (RowContext field : chart.rows) {
                if (!primaryFields.contains(field.field)) {
                    primaryFields.add(field.field);
                    secondaryFields.add(field.field);
                }
            }
        }
    }
}
