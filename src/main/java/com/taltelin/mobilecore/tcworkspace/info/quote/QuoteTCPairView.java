/*
 * Shows a quote's detail fields as label/value rows. The row set comes from the period value, and
 * cells are filled from one main quote plus an optional underlying quote. applyDataContext builds
 * the FieldRow list in getPairs and copies it into rows, then rebuildFieldLists splits the rows'
 * fields into mainFields and udrlyFields, which are handed to each quote when the view registers
 * as its listener. Updates arrive through onValueUpdated, onDataRefresh and refreshUdrly, are
 * formatted in updateField or updateUdrlyField, and end in updateCell, which picks a plain or
 * styled setter per row. Set the underlying quote after applyDataContext, because that call
 * detaches any underlying quote.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import androidx.emoji2.text.w_2;
import androidx.emoji2.text.x_2;
import androidx.fragment.app.IntEnums;

import app.text.AppCoreBase;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.StringIds;
import app.res.ViewRefreshTask;

import app.ui6.DataSource;

import app.quote.Quote2;

import app.data2.QuoteField;

import app.ui.tasks.QuoteDataListener;
import app.ui.tasks.BaseQuoteView;
import app.ui.tasks.FieldRow;

public class QuoteTCPairView extends BaseQuoteView implements QuoteDataListener {
    /**
     * Fields of the current rows that are read from dataContext. rebuildFieldLists clears and
     * refills this list in place rather than replacing it, so the reference passed to
     * dataContext.addListener stays this same list; onDataRefresh iterates it under its own
     * monitor.
     */
    public final ArrayList mainFields = new ArrayList();
    /**
     * Fields of the current rows that are read from udrlyDataContext, i.e. the two ordinals
     * rebuildFieldLists routes away from mainFields; refreshUdrly iterates it under its own
     * monitor.
     */
    public final ArrayList udrlyFields = new ArrayList();
    /**
     * Main quote; null until applyDataContext receives a non-null quote, and every reader handles
     * null, either by passing a fresh Quote2(null) or by relying on updateField's null check.
     */
    public Quote2 dataContext;
    /**
     * Optional underlying quote; whether it is set also decides if the theoretical-change text and
     * the underlying change-percent text are produced.
     */
    public Quote2 udrlyDataContext;
    /**
     * Passed through IntEnums.ordinal in getPairs to pick the row layout; setDataContext reuses
     * it, so only applyDataContext changes it.
     */
    public int period = 1;

    /**
     * Ordinal that rebuildFieldLists treats as no field and leaves out of both lists.
     */
    public static final int FIELD_NONE = 0;

    public QuoteTCPairView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        dataListener = this;
        itemCount = 5;
    }

    /**
     * Row count is the size of displayRows but never below 1, so an empty display list still
     * reports one row.
     */
    public int getTotal() {
        int n = displayRows.size();
        return (n > 0) ? n : 1;
    }

    /**
     * Switches the view to a new main quote and layout. Old listeners are removed first so neither
     * quote writes into rows while they are replaced, and the rows are rebuilt before the new
     * listener is attached, because rebuildFieldLists reads rows to decide which fields to
     * request. A null quote leaves the new layout in place with no main quote attached.
     */
    public final void applyDataContext(Quote2 quote, int period) {
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }

        // Detaches the underlying quote too; since dataContext is already null here, the
        // theoretical-change field is rewritten from a fresh Quote2(null) and, with no underlying
        // quote, gets an empty string.
        setDataContextUdrly(null);

        // Must be stored before getPairs runs, because getPairs reads this field rather than the
        // parameter.
        this.period = period;

        // The list is built outside the lock; only the swap of rows' contents happens under the
        // rows monitor, the same one rebuildFieldLists holds while iterating.
        ArrayList newList = getPairs();
        synchronized (rows) {
            if (rows.size() > 0) {
                rows.clear();
            }
            if (newList != null && newList.size() > 0) {
                rows.addAll(newList);
            }
        }

        super.resetRows();

        refreshRows();

        if (quote != null) {
            dataContext = quote;

            // Runs before addListener so the list handed to the quote reflects the new rows rather
            // than the previous layout.
            rebuildFieldLists();
            dataContext.addListener(this, mainFields);
        }

        // Queued with View.post, so the task runs later on the UI thread rather than inside this
        // call.
        post(new ViewRefreshTask(12, this));
    }

    /**
     * Builds the FieldRow list for the layout chosen by period. Each case sets leftMargin and
     * rightMargin (25 and 0, or 0 and 25, alternating from case to case) and numbers rows with a
     * running index i; two FieldRows created with the same i form one row, with the first carrying
     * the label. Any other ordinal returns an empty list and keeps the margins as they were.
     */
    private ArrayList getPairs() {
        ArrayList pairs = new ArrayList();
        int builder = IntEnums.ordinal(period);
        switch (builder) {
            case 0: {
                leftMargin = 25;
                rightMargin = 0;
                // Worked numbering without compact mode: Open 0, High 1, Volume 2, YearHigh 3,
                // YearLow 4, High1M 5, Low1M 6, EMA10 7, EMA50 8, Rsi14 9, the IEV/IEP pair 10 and
                // the reference price/VCM pair 11; in compact mode YearHigh starts at 0 and the
                // last pair gets 8.
                int i = 0;
                // compactMode is a static flag on BaseQuoteView, shared by all instances and read
                // only here, so changing it takes effect on the next applyDataContext; cases 0 to
                // 5 then drop their first three rows and the rest start at index 0.
                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, i++, false));
                    pairs.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, i++, false));
                    pairs.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume, i++, true));
                }
                pairs.add(new FieldRow(StringIds.LBL_YEAR_HIGH, QuoteField.YearHigh, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_YEAR_LOW, QuoteField.YearLow, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH, QuoteField.High1M, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW, QuoteField.Low1M, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_MA10, QuoteField.EMA10, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_MA50, QuoteField.EMA50, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_RSI14, QuoteField.Rsi14, i++, false));

                // paired fields share one row index
                pairs.add(new FieldRow(StringIds.LBL_IEP_IEV, QuoteField.IEV, i, 2, false));
                // The unlabeled second field reuses the same index and is the one that advances i,
                // so the next row moves on by exactly one.
                pairs.add(new FieldRow(QuoteField.IEP, i++, false));

                // Last row of this layout, so i is not advanced; nothing reads it afterwards.
                pairs.add(new FieldRow(StringIds.LBL_REF_PRICE, QuoteField.RefPriceHK, i, false));
                pairs.add(new FieldRow(QuoteField.VCMState, i, false));

                break;
            }
            // This layout has three shared rows: ask and bid spread, imbalance state and quantity,
            // and lower and upper price.
            case 1: {
                leftMargin = 0;
                rightMargin = 25;
                int i = 0;
                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose, i++, false));
                    pairs.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, i++, false));
                    pairs.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value, i++, true));
                }
                pairs.add(new FieldRow(StringIds.LBL_PBOOK, QuoteField.PBook, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_PE, QuoteField.PE, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_EPS, QuoteField.EPS, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_YIELD, QuoteField.Yield, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_MARKET_CAP, QuoteField.MktCap, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, i, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_IMBAL_QTY, QuoteField.ImBalState, i, 5, false));
                pairs.add(new FieldRow(QuoteField.ImBalQty, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, i, 2, false));
                pairs.add(new FieldRow(QuoteField.UpperPrice, i, false));

                break;
            }
            case 2: {
                leftMargin = 25;
                rightMargin = 0;

                int i = 0;

                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume, i++, true));
                }

                pairs.add(new FieldRow(StringIds.LBL_UDRLY_PRICE, QuoteField.Nominal, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg, i++, false));
                // Empty label because updateField sets this field's label at runtime through
                // setLabel, choosing the premium or discount text from the sign of quote.premium;
                // in case 4 the fixed label is passed to setLabel the same way.
                pairs.add(new FieldRow("", QuoteField.Premium, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_OMV, QuoteField.Omv, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_CV_RATIO, QuoteField.CvRatio, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH, QuoteField.High1M, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW, QuoteField.Low1M, i++, false));

                break;
            }
            case 3: {
                leftMargin = 0;
                rightMargin = 25;

                int i = 0;

                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value, i++, true));
                }

                pairs.add(new FieldRow(StringIds.LBL_EX_PRICE, QuoteField.ExPrice, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_IV, QuoteField.IV, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_DELTA, QuoteField.Delta, i++, false));
                // Its text comes from ValueFormatter.formatDate in updateField, not from the
                // numeric formatter used by the neighbouring rows.
                pairs.add(new FieldRow(StringIds.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, i++, 5));

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, i, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, i, false));

                break;
            }
            case 4: {
                leftMargin = 25;
                rightMargin = 0;

                int i = 0;

                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume, i++, true));
                }

                pairs.add(new FieldRow(StringIds.LBL_UDRLY_PRICE, QuoteField.Nominal, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_PREMIUM, QuoteField.Premium, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_CV_RATIO, QuoteField.CvRatio, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH, QuoteField.High1M, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW, QuoteField.Low1M, i++, false));

                break;
            }
            case 5: {
                leftMargin = 0;
                rightMargin = 25;

                int i = 0;

                if (!BaseQuoteView.compactMode) {
                    pairs.add(new FieldRow(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, i++, false));

                    pairs.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value, i++, true));
                }

                pairs.add(new FieldRow(StringIds.LBL_EX_PRICE, QuoteField.ExPrice, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_CALL_PRICE, QuoteField.CallPrice, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, i++, 5));

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, i, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, i++, false));

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, i++, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, i, false));

                break;
            }
            // Cases 6 and 7 ignore compactMode and pass 5 on every row; each builds four rows,
            // indexed 0 to 3.
            case 6: {
                leftMargin = 25;
                rightMargin = 0;
                int i = 0;
                pairs.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, i++, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, i++, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume, i++, 5, true));

                pairs.add(new FieldRow(StringIds.LBL_PCTFLUCT, QuoteField.PctFluct, i, false));

                break;
            }
            case 7: {
                leftMargin = 0;
                rightMargin = 25;
                int i = 0;
                pairs.add(new FieldRow(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose, i++, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, i++, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value, i++, 5, true));
                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, i, 5, false));

                break;
            }
            // Any other ordinal yields no rows, and the margins keep the values set by the
            // previous layout.
            default:
                break;
        }
        return pairs;
    }

    /**
     * Re-applies the current period with a new quote, so rows are rebuilt and any underlying quote
     * is dropped just as in applyDataContext.
     */
    public void setDataContext(Quote2 quote) {
        applyDataContext(quote, period);
    }


    /**
     * Swaps the underlying quote: the old one is detached and the new one is given udrlyFields,
     * which must already match the current rows. The theoretical-change field is rewritten
     * afterwards because its text depends on whether an underlying quote exists, and refreshUdrly
     * repaints the underlying cells; passing null repaints them from a fresh Quote2(null).
     */
    public void setDataContextUdrly(Quote2 quote) {
        if (udrlyDataContext != null) {
            udrlyDataContext.removeListener(this);
            udrlyDataContext = null;
        }

        if (quote != null) {
            udrlyDataContext = quote;
            udrlyDataContext.addListener(this, udrlyFields);
        }

        // Without a main quote a fresh Quote2(null) is passed, because updateField does nothing
        // for null and the cell would keep its old text.
        Quote2 ref;
        if (dataContext == null) {
            ref = new Quote2(null);
        } else {
            ref = dataContext;
        }

        updateField(QuoteField.TheorePctChg, ref);
        refreshUdrly();
    }

    /**
     * Splits the fields of the current rows by source. Locks are taken in the order mainFields,
     * udrlyFields, rows; onDataRefresh and refreshUdrly each hold one of the first two and
     * applyDataContext holds only rows, so this is the one place nesting them, and any new path
     * that nests them must use the same order. A field shown in several rows is added once per
     * row.
     */
    public final void rebuildFieldLists() {
        synchronized (mainFields) {
            synchronized (udrlyFields) {
                // Cleared in place, not replaced, because these list objects are the ones
                // registered with the quotes via addListener.
                if (mainFields.size() > 0) {
                    mainFields.clear();
                }
                if (udrlyFields.size() > 0) {
                    udrlyFields.clear();
                }
                synchronized (rows) {
                    Iterator iter = rows.iterator();
                    while (iter.hasNext()) {
                        FieldRow fr = (FieldRow) iter.next();
                        QuoteField field = fr.field;
                        // Routing uses enum ordinals, so reordering the QuoteField constants
                        // changes which fields go to which list.
                        switch (field.ordinal()) {
                            // nominal price and percent change are read from the underlying quote
                            case 223:
                            case 227:
                                udrlyFields.add(field);
                                break;
                            // Rows whose field has ordinal 0 request nothing from either quote.
                            case FIELD_NONE:
                                break;
                            default:
                                mainFields.add(field);
                                break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Full repaint from the main quote: clears refreshPending, reformats every field in mainFields
     * from dataContext or from a fresh Quote2(null), hands a task to AppCoreBase.postToUi, then
     * repaints the underlying side through refreshUdrly.
     */
    @Override
    public final void onDataRefresh() {
        refreshPending = false;
        Quote2 ref;
        if (dataContext == null) {
            ref = new Quote2(null);
        } else {
            ref = dataContext;
        }
        // Held while iterating so rebuildFieldLists cannot clear the list mid-loop.
        synchronized (mainFields) {
            Iterator fieldIterator = mainFields.iterator();
            while (fieldIterator.hasNext()) {
                updateField((QuoteField) fieldIterator.next(), ref);
            }
        }
        AppCoreBase.postToUi(new x_2(16, this));
        refreshUdrly();
    }

    /**
     * Single-field callback from either quote. The source is matched by identity against
     * udrlyDataContext; any other Quote2, including the main quote, goes to updateField, and
     * sources that are not Quote2 are ignored. A quote set as both main and underlying is handled
     * only as the underlying one.
     */
    @Override
    public final void onValueUpdated(DataSource source, QuoteField field) {
        if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;
            if (quote == udrlyDataContext) {
                updateUdrlyField(field, quote);
            } else {
                updateField(field, quote);
            }
        }
    }

    /**
     * This callback and onFieldChanged do nothing; cell text changes through onValueUpdated,
     * onDataRefresh and the context setters.
     */
    @Override
    public final void onDataLoaded() {
    }

    @Override
    public final void onFieldChanged(QuoteField field) {
    }

    /**
     * Formats one main-quote field and passes the text to updateCell with TextStyle.None, so the
     * plain setter is used. A null quote or QuoteField.None leaves the cell untouched, while a
     * field without a case ends with an empty string and blanks its cell if a row shows it. Case
     * numbers are enum ordinals, tied to the current order of the QuoteField constants.
     */
    public final void updateField(QuoteField quoteField, Quote2 quote) {
        if (quote != null && !quoteField.equals(QuoteField.None)) {
            TextStyle style = TextStyle.None;
            Number value = null;
            String str = "";
            // value only feeds the formatter, and style stays None in every branch.
            switch (quoteField.ordinal()) {
                // Recurses for two other fields; this field's own str stays empty and is still
                // sent to updateCell after the switch.
                case 217: {
                    updateField(QuoteField.Value, quote);
                    updateField(QuoteField.IndexValue, quote);
                    break;
                }
                case 222: {
                    value = quote.lotSize;
                    str = ValueFormatter.format(FormatType.FormatLotsize, value);
                    break;
                }
                case 236: {
                    value = quote.open;
                    str = ValueFormatter.format(FormatType.Open, value);
                    break;
                }
                // Refreshes open, high and low before formatting its own prevClose value, so one
                // update repaints four cells.
                case 224: {
                    updateField(QuoteField.Open, quote);
                    updateField(QuoteField.High, quote);
                    updateField(QuoteField.Low, quote);

                    value = quote.prevClose;
                    str = ValueFormatter.format(FormatType.PrevClose, value);
                    break;
                }
                case 237: {
                    value = quote.high;
                    str = ValueFormatter.format(FormatType.High, value);
                    break;
                }
                case 245: {
                    value = quote.volume;
                    str = ValueFormatter.format(FormatType.Volume, value);
                    break;
                }
                case 241: {
                    value = quote.low;
                    str = ValueFormatter.format(FormatType.Low, value);
                    break;
                }
                case 251: {
                    value = quote.turnover;
                    str = ValueFormatter.format(FormatType.Turnover, value);
                    break;
                }
                case 289: {
                    value = quote.yearHigh;
                    str = ValueFormatter.format(FormatType.FormatYearHigh, value);
                    break;
                }
                case 239: {
                    value = quote.monthHigh;
                    str = ValueFormatter.format(FormatType.FormatMonthHigh, value);
                    break;
                }
                case 290: {
                    value = quote.yearLow;
                    str = ValueFormatter.format(FormatType.FormatYearLow, value);
                    break;
                }
                case 243: {
                    value = quote.monthLow;
                    str = ValueFormatter.format(FormatType.FormatMonthLow, value);
                    break;
                }
                case 299: {
                    value = quote.ma10;
                    str = ValueFormatter.format(FormatType.FormatMA10, value);
                    break;
                }
                case 293: {
                    value = quote.rsi14;
                    str = ValueFormatter.format(FormatType.FormatRSI14, value);
                    break;
                }
                case 300: {
                    value = quote.ma50;
                    str = ValueFormatter.format(FormatType.FormatMA50, value);
                    break;
                }
                case 296: {
                    value = quote.dividendYield;
                    str = ValueFormatter.format(FormatType.FormatYield, value);
                    break;
                }
                case 295: {
                    value = quote.pe;
                    str = ValueFormatter.format(FormatType.FormatPE, value);
                    break;
                }
                case 297: {
                    value = quote.eps;
                    str = ValueFormatter.format(FormatType.FormatEPS, value);
                    break;
                }
                case 280: {
                    value = quote.marketCap;
                    str = ValueFormatter.format(FormatType.FormatMktCap, value);
                    break;
                }
                case 260: {
                    value = quote.bidSpread;
                    str = ValueFormatter.format(FormatType.FormatSpread, value);
                    break;
                }
                case 261: {
                    value = quote.askSpread;
                    str = ValueFormatter.format(FormatType.FormatSpread, value);
                    break;
                }
                case 281: {
                    value = quote.issuedShares;
                    str = ValueFormatter.format(FormatType.IssuedSh, value);
                    break;
                }
                case 308: {
                    value = quote.priceToBook;
                    str = ValueFormatter.format(FormatType.FormatPBook, value);
                    break;
                }
                case 317: {
                    value = quote.impliedVolatility;
                    str = ValueFormatter.format(FormatType.FormatIV, value);
                    break;
                }
                case 324: {
                    value = quote.omv;
                    str = ValueFormatter.format(FormatType.OMV, value);
                    break;
                }
                case 326: {
                    value = quote.effectiveGearing;
                    str = ValueFormatter.format(FormatType.FormatEffGear, value);
                    break;
                }
                case 316: {
                    value = quote.cvRatio;
                    str = ValueFormatter.format(FormatType.FormatCVRatio, value);
                    break;
                }
                case 325: {
                    value = quote.pctOmv;
                    str = ValueFormatter.format(FormatType.PctOmv, value);
                    break;
                }
                case 315: {
                    value = quote.callPrice;
                    str = ValueFormatter.format(FormatType.CallPrice, value);
                    break;
                }
                case 314: {
                    value = quote.exercisePrice;
                    str = ValueFormatter.format(FormatType.ExPrice, value);
                    break;
                }
                // Dates go through formatDate, and value stays null in this branch.
                case 197: {
                    str = ValueFormatter.formatDate(FormatType.LastTradeDate, quote.lastTradeDate);
                    break;
                }
                case 313: {
                    value = quote.delta;
                    str = ValueFormatter.format(FormatType.FormatDelta, value);
                    break;
                }
                case 403: {
                    value = quote.iep;
                    str = ValueFormatter.format(FormatType.IEP, value);
                    break;
                }
                case 402: {
                    value = quote.iev;
                    str = ValueFormatter.format(FormatType.IEV, value);
                    break;
                }
                case 427: {
                    value = quote.lowerPrice;
                    str = ValueFormatter.format(FormatType.LowerPrice, value);
                    break;
                }
                // Text is produced only when an underlying quote is set; otherwise str stays empty
                // and the cell is blanked, which is why setDataContextUdrly and refreshUdrly
                // re-run this field.
                case 318: {
                    if (udrlyDataContext != null) {
                        value = quote.theoreticalPctChange;
                        str = ValueFormatter.format(FormatType.FormatTheorePChg, value);
                        break;
                    } else {
                        break;
                    }
                }
                // Two fields share this branch. refPriceType 1, 2 and 3 each pick their own label,
                // any other value picks the plain reference-price label, and the value shown is
                // refPrice in every case.
                case 425:
                case 398: {
                    switch (quote.refPriceType) {
                        case 1: {
                            setLabel(quoteField, AppCoreBase.getLabel(StringIds.LBL_REF_PRICE_EST));
                            break;
                        }
                        case 2: {
                            setLabel(quoteField, AppCoreBase.getLabel(StringIds.LBL_REF_PRICE_VCM));
                            break;
                        }
                        case 3: {
                            setLabel(quoteField, AppCoreBase.getLabel(StringIds.LBL_REF_PRICE_CAS));
                            break;
                        }
                        default: {
                            setLabel(quoteField, AppCoreBase.getLabel(StringIds.LBL_REF_PRICE));
                        }
                    }
                    value = quote.refPrice;
                    str = ValueFormatter.format(FormatType.RefPrice, value);
                    break;
                }
                // Two fields share this branch, and both show text built from vcmState and
                // vcmDetail.
                case 401:
                case 400: {
                    str = ValueFormatter.formatState(quote.vcmState, quote.vcmDetail);
                    break;
                }
                // Time is formatted with argument 2; when AppCoreBase.isDisplayable rejects the
                // result, the cell gets an empty string instead.
                case 337: {
                    str = AppCoreBase.formatTime(quote.asOfTime, 2);
                    if (!AppCoreBase.isDisplayable(str)) {
                        str = "";
                    }
                    break;
                }
                case 426: {
                    value = quote.upperPrice;
                    str = ValueFormatter.format(FormatType.UpperPrice, value);
                    break;
                }
                // The sign picks the label and the magnitude is shown: premium -3.5 sets the
                // discount label and formats 3.5, while 0 or 2.1 keep the premium label and format
                // the value unchanged.
                case 319: {
                    int n;
                    double d = quote.premium;
                    if (d < 0) {
                        n = StringIds.LBL_DISCOUNT;
                        d = d * -1;
                    } else {
                        n = StringIds.LBL_PREMIUM;
                    }
                    setLabel(quoteField, AppCoreBase.getLabel(n));
                    str = ValueFormatter.format(FormatType.FormatPremium, d);
                    break;
                }
                default:
                    break;
            }
            updateCell(quoteField, str, style, null);
            return;
        }
    }

    /**
     * Formats one underlying-quote field. Text is built only if the view has a row for the field,
     * and updateCell is called either way, doing nothing without a row. Among the shown callers,
     * this method's change-percent case is the only one that sets a style, so it is the only route
     * into the styled setters of updateCell.
     */
    public final void updateUdrlyField(QuoteField quoteField, Quote2 quote) {
        if (quote != null && !quoteField.equals(QuoteField.None)) {
            FieldRow row = findRow(quoteField);
            Double dPctChg = null;
            String str = "";
            TextStyle style = TextStyle.None;
            if (row != null) {
                switch (quoteField.ordinal()) {
                    case 223: {
                        str = ValueFormatter.format(FormatType.Nominal, quote.nominal);
                        break;
                    }
                    case 227: {
                        // The percent text needs an underlying quote, but the raw change and
                        // StyleUpDown are set regardless, so with the fresh Quote2(null) from
                        // refreshUdrly the cell goes through the styled path with an empty string.
                        if (udrlyDataContext != null) {
                            str = ValueFormatter.format(FormatType.PctChg, quote.pctChange);
                        }
                        dPctChg = quote.pctChange;
                        style = TextStyle.StyleUpDown;
                        break;
                    }
                    default:
                        break;
                }
            }
            updateCell(quoteField, str, style, dPctChg);
        }
    }


    /**
     * Writes text to the row showing the field; with no row, nothing is written. A style other
     * than TextStyle.None selects a styled setter and forwards pctChg; otherwise the plain setter
     * runs with TextStyle.StyleVal and no change value. row.secondary chooses between the
     * secondary and primary styled setters (the plain setter takes it as a flag), and
     * row.emphasized is passed through.
     */
    public final void updateCell(QuoteField field, String value, TextStyle style, Double pctChg) {
        FieldRow row = findRow(field);
        boolean checkPctChg = true;
        if (style == TextStyle.None) {
            checkPctChg = false;
        }
        if (row != null) {
            boolean value1 = row.emphasized;
            if (row.secondary) {
                if (checkPctChg) {
                    setSecondaryStyledValue(field, value, style, pctChg, value1);
                    return;
                } else {
                    setPlainValue(field, true, value, TextStyle.StyleVal, null, value1);
                    return;
                }
            } else {
                if (checkPctChg) {
                    setPrimaryStyledValue(field, value, style, pctChg, value1);
                    return;
                } else {
                    setPlainValue(field, false, value, TextStyle.StyleVal, null, value1);
                    return;
                }
            }
        }
    }

    /**
     * Repaints every underlying field from udrlyDataContext, or from a fresh Quote2(null) when
     * there is none. It then re-runs the theoretical-change field against the main quote, because
     * that text depends on both quotes; with no main quote the call has no effect, since
     * updateField ignores null. Last, it hands a task to AppCoreBase.postToUi.
     */
    public final void refreshUdrly() {
        refreshPending = false;
        Quote2 ref;
        if (udrlyDataContext == null) {
            ref = new Quote2(null);
        } else {
            ref = udrlyDataContext;
        }
        // Held while iterating so rebuildFieldLists cannot clear the list mid-loop.
        synchronized (udrlyFields) {
            Iterator iter = udrlyFields.iterator();
            while (iter.hasNext()) {
                updateUdrlyField((QuoteField) iter.next(), ref);
            }
        }
        updateField(QuoteField.TheorePctChg, dataContext);
        AppCoreBase.postToUi(new w_2(15, this));
    }
}
