/*
 * Shows a quote as labelled rows whose layout is picked by viewMode, with an optional second
 * quote, the underlying, feeding some rows. setDataContext, applyDataContext and applyTheme detach
 * the old quotes and build the rows through getPairs. They then split the row fields into
 * mainFields and udrlyFields, subscribe the quotes with those lists and redraw every row. After
 * that, onDataChanged sends each change either to refreshChangeField, when the sender is the
 * underlying, or to updateFieldValue for the main quote. The field lists must be rebuilt from the
 * new rows before the quotes are subscribed, because the lists are what addListener receives.
 */
package com.taltelin.mobilecore.workspace.info.quotehk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.IntEnums;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.StringIds;

import app.ui6.DataSource;

import app.quote.Quote2;

import app.lang.Language;

import app.data2.QuoteField;

import app.ui.tasks.QuoteDataListener;
import app.ui.tasks.BaseQuoteView;
import app.ui.tasks.FieldRow;

/**
 * The view registers itself as its own QuoteDataListener, and it keeps the current quotes and
 * layout in public fields that the apply methods replace together.
 */
public class QuoteHKStockDataView extends BaseQuoteView implements QuoteDataListener {

    // MODEL
    public final ArrayList mainFields = new ArrayList();
    /**
     * This list and mainFields above are cleared and refilled from the rows by rebuildFieldLists.
     * Nominal and PctChg rows land here and every other non-None field goes to mainFields. Each
     * list is the field set handed to addListener for its quote.
     */
    public final ArrayList udrlyFields = new ArrayList();
    /**
     * Main quote being shown. It is null until set, and while it is null the refresh methods draw
     * from a blank Quote2 instead.
     */
    public Quote2 dataContext = null;
    /**
     * Underlying quote, attached only through setDataContextUdrly. onDataChanged compares senders
     * against it by identity, and some cases show a value only while it is non-null.
     */
    public Quote2 udrlyDataContext = null;
    /**
     * Layout selector read by getPairs, and tested against 10, 11 and 12 in the row building and
     * against 11 in the premium label choice.
     */
    public int viewMode = 1;

    public QuoteHKStockDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets inherited fields before any data context is applied, so the base view calls back
        // into this instance.
        dataListener = this;
        layoutType = 5;
    }

    /**
     * Left empty, because this view only reacts once values arrive through onDataChanged.
     */
    @Override
    public final void onLoadStarted() {
    }

    /**
     * Draws a row fed by the underlying quote. It returns early for a null quote or
     * QuoteField.None, and it does nothing when no row shows the field.
     */
    public final void refreshChangeField(QuoteField qf, Quote2 data) {
        if (data == null || qf == QuoteField.None) {
            return;
        }

        // Looked up first so the switch only formats when a row exists. An unhandled field, or one
        // without a row, keeps the empty text and TextStyle.None.
        FieldRow fr = findRow(qf);
        Double dbvalue = null;
        String formattedValue = "";
        TextStyle ts = TextStyle.None;

        if (fr != null) {
            // cases are QuoteField ordinals
            switch (qf.ordinal()) {
                case 223:
                    formattedValue = ValueFormatter.format(FormatType.Nominal, data.nominal);
                    break;
                case 227:
                    // The text is filled only while an underlying is attached. The style and
                    // number are still set, so with no underlying the row gets empty text drawn in
                    // the up/down style.
                    if (udrlyDataContext != null) {
                        formattedValue = ValueFormatter.format(FormatType.PctChg, data.pctChg);
                    }
                    ts = TextStyle.StyleUpDown;
                    dbvalue = data.pctChg;
                    break;
            }
        }

        // A styled row goes through the styled setters along with the raw number. Otherwise the
        // row is written with TextStyle.StyleVal and no number. For example, a pctChg change takes
        // the styled path, while an unhandled field writes "" as plain text and so clears its row.
        boolean bstyle = (ts != TextStyle.None);
        if (fr != null) {
            boolean isMultiTicker = fr.multiTicker;
            // Rows flagged secondary are written through the secondary setter or with the
            // secondary flag true, and the multi-ticker flag of the row is passed through
            // unchanged.
            if (fr.secondary) {
                if (bstyle) {
                    setSecondaryStyledValue(qf, formattedValue, ts, dbvalue, isMultiTicker);
                } else {
                    setValue(qf, true, formattedValue,
                            TextStyle.StyleVal, null, isMultiTicker);
                }
            } else {
                if (bstyle) {
                    setStyledValue(qf, formattedValue, ts, dbvalue, isMultiTicker);
                } else {
                    setValue(qf, false, formattedValue,
                            TextStyle.StyleVal, null, isMultiTicker);
                }
            }
        }
    }

    /**
     * Formats one main-quote field and writes it to its row. Most cases only pick a FormatType and
     * a number and leave the formatting to the shared step after the switch. Cases that build
     * their own text leave ft null. Any field not listed ends with empty text, which blanks its
     * row.
     */
    public final void updateFieldValue(QuoteField qf, Quote2 data) {
        // A null quote writes nothing at all. This is why the callers pass a blank Quote2 when no
        // quote is bound, so that rows get cleared rather than left stale.
        if (data == null || qf == QuoteField.None) {
            return;
        }

        FormatType ft = null;
        Number dbvalue = null;
        String formattedValue = "";
        // cases are QuoteField ordinals
        switch (qf.ordinal()) {
            case 197: {
                formattedValue = ValueFormatter
                        .formatDate(FormatType.LastTradeDate, data.lastTradeDate);
                break;
            }
            // This case redraws two other fields by calling this method again, and it writes
            // nothing for its own field beyond the empty default.
            case 217: {
                updateFieldValue(QuoteField.Value, data);
                updateFieldValue(QuoteField.IndexValue, data);
                break;
            }
            case 222: {
                ft = FormatType.FormatLotsize;
                dbvalue = data.lotSize;
                break;
            }
            // Open, High and Low are redrawn first, then this field falls through to the shared
            // step with the previous close.
            case 224: {
                updateFieldValue(QuoteField.Open, data);
                updateFieldValue(QuoteField.High, data);
                updateFieldValue(QuoteField.Low, data);
                ft = FormatType.PrevClose;
                dbvalue = data.prevClose;
                break;
            }
            case 236: {
                ft = FormatType.Open;
                dbvalue = data.open;
                break;
            }
            case 237: {
                ft = FormatType.High;
                dbvalue = data.high;
                break;
            }
            case 239: {
                ft = FormatType.FormatMonthHigh;
                dbvalue = data.monthHigh;
                break;
            }
            case 241: {
                ft = FormatType.Low;
                dbvalue = data.low;
                break;
            }
            case 243: {
                ft = FormatType.FormatMonthLow;
                dbvalue = data.monthLow;
                break;
            }
            case 245: {
                ft = FormatType.Volume;
                dbvalue = data.volume;
                break;
            }
            case 251: {
                ft = FormatType.Turnover;
                dbvalue = data.turnover;
                break;
            }
            case 260: {
                ft = FormatType.FormatSpread;
                dbvalue = data.askSpread;
                break;
            }
            case 261: {
                ft = FormatType.FormatSpread;
                dbvalue = data.bidSpread;
                break;
            }
            case 280: {
                ft = FormatType.FormatMktCap;
                dbvalue = data.marketCap;
                break;
            }
            case 281: {
                ft = FormatType.IssuedSh;
                dbvalue = data.issuedShares;
                break;
            }
            case 289: {
                ft = FormatType.FormatYearHigh;
                dbvalue = data.yearHigh;
                break;
            }
            case 290: {
                ft = FormatType.FormatYearLow;
                dbvalue = data.yearLow;
                break;
            }
            case 293: {
                ft = FormatType.FormatRSI14;
                dbvalue = data.rsi14;
                break;
            }
            case 295: {
                ft = FormatType.FormatPE;
                dbvalue = data.pe;
                break;
            }
            case 296: {
                ft = FormatType.FormatYield;
                dbvalue = data.yield;
                break;
            }
            case 297: {
                ft = FormatType.FormatEPS;
                dbvalue = data.eps;
                break;
            }
            case 299: {
                ft = FormatType.FormatMA10;
                dbvalue = data.ma10;
                break;
            }
            case 300: {
                ft = FormatType.FormatMA50;
                dbvalue = data.ma50;
                break;
            }
            case 308: {
                ft = FormatType.FormatPBook;
                dbvalue = data.pBook;
                break;
            }
            case 313: {
                ft = FormatType.FormatDelta;
                dbvalue = data.delta;
                break;
            }
            case 314: {
                ft = FormatType.ExPrice;
                dbvalue = data.exPrice;
                break;
            }
            case 315: {
                ft = FormatType.CallPrice;
                dbvalue = data.callPrice;
                break;
            }
            case 316: {
                ft = FormatType.FormatCVRatio;
                dbvalue = data.cvRatio;
                break;
            }
            case 317: {
                ft = FormatType.FormatIV;
                dbvalue = data.iv;
                break;
            }
            case 318: {
                // Without an underlying, ft stays null and the row is written empty.
                if (udrlyDataContext != null) {
                    ft = FormatType.FormatTheorePChg;
                    dbvalue = data.theorePctChg;
                }
                break;
            }
            // The label is rewritten on every update because its wording depends on the sign of
            // premium and on viewMode.
            case 319: {
                int labelId;
                // Example: premium -3.5 with viewMode 11 gives LBL_IV_DISC, and the value is then
                // formatted from 3.5.
                if (this.viewMode == 11) {
                    labelId = data.premium < 0 ? StringIds.LBL_IV_DISC : StringIds.LBL_IV_PREM;
                } else {
                    labelId = data.premium < 0 ? StringIds.LBL_DISCOUNT : StringIds.LBL_PREMIUM;
                }

                this.setLabel(qf, UiUtil.getString(labelId));
                // Only the size is shown, because the sign is already expressed by the label
                // picked above.
                double premium = data.premium;
                if (premium < 0) {
                    premium = premium * (-1);
                }
                formattedValue = ValueFormatter.format(FormatType.FormatPremium, premium);
                break;
            }
            case 324: {
                ft = FormatType.OMV;
                dbvalue = data.omv;
                break;
            }
            case 325: {
                ft = FormatType.PctOmv;
                dbvalue = data.pctOmv;
                break;
            }
            case 326: {
                ft = FormatType.FormatEffGear;
                dbvalue = data.effGear;
                break;
            }
            case 337: {
                formattedValue = UiUtil.formatCode(
                        data.segmentCode, 2);
                // A code that comes back without text is replaced by "", so the row shows nothing
                // in its place.
                if (!UiUtil.hasText(formattedValue)) {
                    formattedValue = "";
                }
                break;
            }
            case 398:
            case 425: {
                // refPriceType 1, 2 and 3 each pick their own label. Any other value, 0 included,
                // falls back to LBL_REF_PRICE. The number is then formatted as a reference price.
                short refPriceType = data.refPriceType;
                int refLabel;
                switch (refPriceType) {
                    case 1:
                        refLabel = StringIds.LBL_REF_PRICE_EST;
                        break;
                    case 2:
                        refLabel = StringIds.LBL_REF_PRICE_VCM;
                        break;
                    case 3:
                        refLabel = StringIds.LBL_REF_PRICE_CAS;
                        break;
                    default:
                        refLabel = StringIds.LBL_REF_PRICE;
                }
                setLabel(qf, UiUtil.getString(refLabel));
                ft = FormatType.RefPrice;
                dbvalue = data.refPrice;
                break;
            }
            case 400:
            case 401: {
                formattedValue = ValueFormatter.formatState(data.stateType, data.stateValue);
                break;
            }
            case 402: {
                ft = FormatType.IEV;
                dbvalue = data.iev;
                break;
            }
            case 403: {
                ft = FormatType.IEP;
                dbvalue = data.iep;
                break;
            }
            case 426: {
                ft = FormatType.UpperPrice;
                dbvalue = data.upperPrice;
                break;
            }
            case 427: {
                ft = FormatType.LowerPrice;
                dbvalue = data.lowerPrice;
                break;
            }

            // Unlisted fields fall through with ft null and empty text.
            default:
                break;
        }

        // This is the single formatting step for every case that set ft. The number is passed as
        // is, null included.
        if (ft != null) {
            formattedValue = ValueFormatter.format(ft, dbvalue);
        }

        // With no row for the field, the formatted text is thrown away. Labels set inside the
        // switch have already been applied by then.
        FieldRow smf = this.findRow(qf);
        if (smf != null) {
            boolean bMultiTicker = smf.multiTicker;

            if (smf.secondary) {
                setValue(qf, true, formattedValue,
                        TextStyle.StyleVal, null, bMultiTicker);
            } else {
                setValue(qf, false, formattedValue,
                        TextStyle.StyleVal, null, bMultiTicker);
            }
        }
    }

    /**
     * Routes change callbacks by sender. Senders that are not a Quote2 are ignored. The
     * underlying, matched by reference, goes to refreshChangeField, and any other Quote2 goes to
     * updateFieldValue.
     */
    @Override
    public final void onDataChanged(DataSource sender,
                                    QuoteField changedField) {
        if (sender instanceof Quote2) {
            Quote2 quote = (Quote2) sender;
            if (quote == udrlyDataContext) {
                refreshChangeField(changedField, quote);
            } else {
                updateFieldValue(changedField, quote);
            }
        }
    }

    @Override
    public final void onFieldUpdated(QuoteField qf) {
    }

    /**
     * Redraws every row. The underlying rows go first, then each field in mainFields from the main
     * quote or from a blank one.
     */
    @Override
    public final void refreshAllFields() {
        refreshUdrlyFields();

        // The blank fallback keeps updateFieldValue from returning early, so rows are cleared when
        // no quote is bound.
        Quote2 quote = this.dataContext != null ? this.dataContext : new Quote2(
                "");
        // autoRefresh is held false while the batch of writes runs and is set to true afterwards,
        // whatever it was before. refreshUdrlyFields, called just above, has already set it back
        // to true, so it is cleared again here.
        autoRefresh = false;
        for (Iterator it = mainFields.iterator(); it.hasNext(); ) {
            updateFieldValue((QuoteField) it.next(), quote);
        }
        autoRefresh = true;
    }

    /**
     * Redraws the rows fed by the underlying, using a blank quote when none is attached.
     */
    public final void refreshUdrlyFields() {
        Quote2 quote = this.udrlyDataContext != null ? this.udrlyDataContext
                : new Quote2("");
        autoRefresh = false;
        for (Iterator it = udrlyFields.iterator(); it.hasNext(); ) {
            refreshChangeField((QuoteField) it.next(), quote);
        }

        // The theoretical change is formatted from the main quote but only while an underlying
        // exists. It is redrawn here so the row follows attaching or detaching. With no main quote
        // the call returns without writing.
        updateFieldValue(QuoteField.TheorePctChg, dataContext);
        autoRefresh = true;
    }

    /**
     * After the base class rebinds to the language, the fields whose labels or text are built from
     * string resources inside updateFieldValue are redrawn.
     */
    @Override
    public final void onBindContext(Language language) {
        super.onBindContext(language);

        // The fallback quote keeps updateFieldValue from returning early for an unbound view.
        Quote2 data = this.dataContext != null ? this.dataContext : new Quote2(
                null);

        // Reference price relabels the row from refPriceType, and the two imbalance fields are
        // redrawn with it.
        updateFieldValue(QuoteField.RefPriceHK, data);
        updateFieldValue(QuoteField.ImBalQty, data);
        updateFieldValue(QuoteField.ImBalState, data);

        // Premium picks its label from the sign and viewMode, so it is refreshed in the new
        // language too.
        updateFieldValue(QuoteField.Premium, data);
    }

    /**
     * Builds the row layout for the current view mode, which is mapped through IntEnums.ordinal before the
     * switch. Unmatched values give an empty list, which applyDataContext accepts. Each FieldRow
     * built without a label id reuses the order index of the entry before it.
     */
    private ArrayList getPairs() {
        ArrayList pairs = new ArrayList();
        // Each case lists entries in display order with an order index. Entries built without a
        // label id share the index of the labelled entry before them, for example Open and
        // PrevClose both at 0.
        switch (IntEnums.ordinal(viewMode)) {
            case 1:
                pairs.add(new FieldRow(StringIds.LBL_OPEN, QuoteField.Open, 0,
                        false));
                pairs.add(new FieldRow(StringIds.LBL_HIGH, QuoteField.High, 1,
                        false));
                pairs.add(new FieldRow(StringIds.LBL_VOLUME, QuoteField.Volume,
                        2, true));
                break;
            case 2:
                pairs.add(new FieldRow(StringIds.LBL_PREV_CLOSE,
                        QuoteField.PrevClose, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_LOW, QuoteField.Low, 1,
                        false));
                pairs.add(new FieldRow(StringIds.LBL_TOVER, QuoteField.Value,
                        2, true));
                break;
            case 3: {
                pairs.add(new FieldRow(StringIds.LBL_YEAR_HIGH,
                        QuoteField.YearHigh, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_YEAR_LOW,
                        QuoteField.YearLow, 1, false));

                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH,
                        QuoteField.High1M, 2, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW,
                        QuoteField.Low1M, 3, false));
                pairs.add(new FieldRow(StringIds.LBL_MA10, QuoteField.EMA10,
                        4, false));
                pairs.add(new FieldRow(StringIds.LBL_MA50, QuoteField.EMA50,
                        5, false));
                pairs.add(new FieldRow(StringIds.LBL_RSI14, QuoteField.Rsi14,
                        6, false));
                pairs.add(new FieldRow(StringIds.LBL_IEP_IEV, QuoteField.IEP,
                        7, 2, false));
                pairs.add(new FieldRow(QuoteField.IEV, 7, false));

                pairs.add(new FieldRow(StringIds.LBL_REF_PRICE, QuoteField.RefPriceHK,
                        8, false));
                pairs.add(new FieldRow(QuoteField.VCMState, 8, false));
                break;
            }
            case 4: {
                pairs.add(new FieldRow(StringIds.LBL_PBOOK, QuoteField.PBook, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_PE, QuoteField.PE, 1, false));
                pairs.add(new FieldRow(StringIds.LBL_EPS, QuoteField.EPS, 2, false));
                pairs.add(new FieldRow(StringIds.LBL_YIELD, QuoteField.Yield, 3, 5));
                pairs.add(new FieldRow(StringIds.LBL_MARKET_CAP, QuoteField.MktCap, 4, false));

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, 5, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, 5, false));

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, 6, false));

                pairs.add(new FieldRow(StringIds.LBL_IMBAL_QTY, QuoteField.ImBalQty, 7, 5));
                pairs.add(new FieldRow(QuoteField.ImBalState, 7, false));

                pairs.add(new FieldRow(StringIds.LBL_UPPER_LOWER_PRICE, QuoteField.UpperPrice, 8, 2));
                pairs.add(new FieldRow(QuoteField.LowerPrice, 8, false));

                break;
            }
            case 5:
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_PRICE,
                        QuoteField.Nominal, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_CHG_PCT,
                        QuoteField.PctChg, 1, false));
                pairs.add(new FieldRow(StringIds.LBL_THEORE_CHG,
                        QuoteField.TheorePctChg, 2, 5));
                pairs.add(new FieldRow("",
                        QuoteField.Premium, 3, false));
                pairs.add(new FieldRow(StringIds.LBL_OMV, QuoteField.Omv, 4, false));
                pairs.add(new FieldRow(StringIds.LBL_CV_RATIO,
                        QuoteField.CvRatio, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH,
                        QuoteField.High1M, 6, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW,
                        QuoteField.Low1M, 7, false));
                break;
            case 6:
                pairs.add(new FieldRow(StringIds.LBL_EX_PRICE, QuoteField.ExPrice,
                        0, false));
                pairs.add(new FieldRow(StringIds.LBL_IV, QuoteField.IV, 1, false));
                pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear,
                        2, false));
                pairs.add(new FieldRow(StringIds.LBL_DELTA, QuoteField.Delta, 3,
                        5, false));
                pairs.add(new FieldRow(StringIds.LBL_LAST_TRADE_DATE,
                        QuoteField.LastTradeDate, 4, 5));

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, 5, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, 5, false));

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, 6, false));

                pairs.add(new FieldRow(StringIds.LBL_UDRLYING,
                        QuoteField.UdrlySymbolRaw, 7, false));
                break;
            case 7:
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_PRICE, QuoteField.Nominal, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, 1, false));
                pairs.add(new FieldRow(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg, 2, 5));
                pairs.add(new FieldRow(StringIds.LBL_PREMIUM, QuoteField.Premium, 3, false));
                pairs.add(new FieldRow(StringIds.LBL_CV_RATIO, QuoteField.CvRatio, 4, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH, QuoteField.High1M, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_MONTH_LOW, QuoteField.Low1M, 6, false));
                break;
            case 8:
                pairs.add(new FieldRow(StringIds.LBL_EX_PRICE, QuoteField.ExPrice,
                        0, false));
                pairs.add(new FieldRow(StringIds.LBL_CALL_PRICE,
                        QuoteField.CallPrice, 1, false));

                pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear,
                        2, false));
                pairs.add(new FieldRow(StringIds.LBL_LAST_TRADE_DATE,
                        QuoteField.LastTradeDate, 3, 5));

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, 4, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, 4, false));

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, 5, false));
                pairs.add(new FieldRow(StringIds.LBL_UDRLYING,
                        QuoteField.UdrlySymbolRaw, 6, false));
                break;
            case 9:
            case 10:
            case 11: {
                // The raw viewMode is tested here, not the mapped value from the switch. The three
                // flags select the extra groups below, and when none is true the else branch runs
                // without the call/exercise pair.
                boolean bAhStock = (this.viewMode == 10);
                boolean bLof = (this.viewMode == 11);

                boolean bCbbc = (this.viewMode == 12);

                pairs.add(new FieldRow(StringIds.LBL_OPEN_PREV, QuoteField.Open, 0, 2));
                pairs.add(new FieldRow(QuoteField.PrevClose, 0, false));
                pairs.add(new FieldRow(StringIds.LBL_HIGH_LOW, QuoteField.High, 1, 2, false));
                pairs.add(new FieldRow(QuoteField.Low, 1, false));
                pairs.add(new FieldRow(StringIds.LBL_VOL_TOVER, QuoteField.Volume, 2, 2, true));
                pairs.add(new FieldRow(QuoteField.Value, 2, true));
                // Starts at the last index of the first branch, so that after the shared increment
                // spread lands on 8. The else branch sets it to 10 instead, its own last index.
                int orderId = 7;

                if (bAhStock) {
                    pairs.add(new FieldRow(StringIds.LBL_PE_EPS, QuoteField.PE, 3, 2, false));
                    pairs.add(new FieldRow(QuoteField.EPS, 3, false));
                    pairs.add(new FieldRow(StringIds.LBL_PBOOK_YIELD, QuoteField.PBook, 4, 2, false));
                    pairs.add(new FieldRow(QuoteField.Yield, 4, false));
                    pairs.add(new FieldRow(StringIds.LBL_MKTCAP_RSI14, QuoteField.MktCap, 5, 2));
                    pairs.add(new FieldRow(QuoteField.Rsi14, 5, false));
                    pairs.add(new FieldRow(StringIds.LBL_MONTH_HIGH_LOW, QuoteField.High1M, 6, 2));
                    pairs.add(new FieldRow(QuoteField.Low1M, 6, false));
                    pairs.add(new FieldRow(StringIds.LBL_MA10_50, QuoteField.EMA10, 7, 2, false));
                    pairs.add(new FieldRow(QuoteField.EMA50, 7, false));
                } else {
                    pairs.add(new FieldRow(StringIds.LBL_UDRLY_ALL, QuoteField.PctChg, 3, 2));
                    pairs.add(new FieldRow(QuoteField.Nominal, 3, false));
                    pairs.add(new FieldRow(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg, 4, 5));
                    if (bCbbc) {
                        pairs.add(new FieldRow(StringIds.LBL_CALL_EX, QuoteField.CallPrice, 5, 2));
                        pairs.add(new FieldRow(QuoteField.ExPrice, 5, false));
                        pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear, 6, false));
                        pairs.add(new FieldRow(StringIds.LBL_PREMIUM, QuoteField.Premium, 7, false));
                    } else {
                        pairs.add(new FieldRow(StringIds.LBL_EX_PRICE, QuoteField.ExPrice, 5, false));
                        pairs.add(new FieldRow(StringIds.LBL_IV_PREM, QuoteField.IV, 6, 2, false));
                        pairs.add(new FieldRow(QuoteField.Premium, 6, false));
                        pairs.add(new FieldRow(StringIds.LBL_EFF_GEAR, QuoteField.EffGear, 7, false));
                    }
                    pairs.add(new FieldRow(StringIds.LBL_OMV, QuoteField.PctOmv, 8, 3, false));
                    pairs.add(new FieldRow(QuoteField.Omv, 8, false));
                    pairs.add(new FieldRow(StringIds.LBL_CV_RATIO, QuoteField.CvRatio, 9, false));
                    // Matches the index given to the last-trade-date entry just below, so the
                    // shared entries continue after it.
                    orderId = 10;
                    pairs.add(new FieldRow(StringIds.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, 10, 5, false));
                }
                // Worked indices: the first branch gives spread 8, lot size 9, then IEP 10,
                // imbalance 11, reference price 12 and upper/lower 13. The else branch gives
                // spread 11, lot size 12 and underlying symbol 13.
                orderId += 1;

                pairs.add(new FieldRow(StringIds.LBL_SPREAD, QuoteField.AskSpread, orderId, 2, false));
                pairs.add(new FieldRow(QuoteField.BidSpread, orderId, false));
                orderId += 1;

                pairs.add(new FieldRow(StringIds.LBL_LOT_SIZE, QuoteField.LotSize, orderId, false));
                // The underlying symbol row takes the next index only for these modes.
                if (bLof || bCbbc) {
                    orderId += 1;
                    pairs.add(new FieldRow(StringIds.LBL_UDRLYING,
                            QuoteField.UdrlySymbolRaw, orderId, false));
                }
                if (bAhStock) {
                    orderId++;
                    pairs.add(new FieldRow(StringIds.LBL_IEP_IEV, QuoteField.IEP,
                            orderId, 2, false));
                    pairs.add(new FieldRow(QuoteField.IEV, orderId, false));
                    orderId++;

                    pairs.add(new FieldRow(StringIds.LBL_IMBAL_QTY, QuoteField.ImBalQty, orderId, 5, false));
                    pairs.add(new FieldRow(QuoteField.ImBalState, orderId, false));
                    orderId++;

                    pairs.add(new FieldRow(StringIds.LBL_REF_PRICE, QuoteField.RefPriceHK, orderId, false));
                    pairs.add(new FieldRow(QuoteField.VCMState, orderId, false));
                    orderId++;

                    pairs.add(new FieldRow(StringIds.LBL_UPPER_LOWER_PRICE, QuoteField.UpperPrice, orderId, 2, false));
                    pairs.add(new FieldRow(QuoteField.LowerPrice, orderId, false));
                }
                break;
            }
            default:
                break;
        }
        return pairs;
    }

    /** The quote and the layout (viewMode) to show it in. */
    public void setDataContext(Quote2 newValue, int newViewMode) {
        // Keeps the current underlying out: applyDataContext always detaches it.
        applyDataContext(newValue, newViewMode);
    }

    /** Re-applies the theme's colours: the rows are built again and the values redrawn. */
    public void applyTheme(app.data2.ColorTheme theme) {
        // applyDataContext detaches the underlying, so it is attached again after.
        Quote2 udrly = this.udrlyDataContext;
        // The rows are rebuilt from getPairs for the same quote and layout, so the theme's colours
        // are taken up by freshly built rows.
        applyDataContext(this.dataContext, this.viewMode);
        if (udrly != null) {
            setDataContextUdrly(udrly);
        }
    }

    /**
     * Same as the two-argument form, keeping the current layout.
     */
    public void setDataContext(Quote2 newValue) {
        applyDataContext(newValue, this.viewMode);
    }

    /**
     * Swaps the underlying quote. The old one is unsubscribed before the field is replaced, and
     * null only detaches. The same object passed again is removed and then added back.
     */
    public void setDataContextUdrly(Quote2 newValue) {
        if (udrlyDataContext != null) {
            udrlyDataContext.removeListener(this);
            udrlyDataContext = null;
        }
        if (newValue != null) {
            udrlyDataContext = newValue;
            // Subscribes with the current udrlyFields, so the rows must already be built and the
            // lists rebuilt when this is called.
            udrlyDataContext.addListener(this, udrlyFields);
        }
        // Runs even after a plain detach, so that the underlying rows and the theoretical change
        // are redrawn from a blank quote.
        refreshUdrlyFields();
    }

    /**
     * Full reset for a quote and layout. The order is: detach both quotes, set the layout, rebuild
     * rows and field lists, clear the values, attach the new quote and redraw. Subscribing before
     * rebuildFieldLists would hand the quote the previous layout's fields.
     */
    public final void applyDataContext(Quote2 newValue, int newViewMode) {
        // Detaching also redraws the old underlying rows blank, using the field lists of the
        // layout that is about to be replaced.
        setDataContextUdrly(null);
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }

        if (viewMode != newViewMode) {
            this.viewMode = newViewMode;
        }

        java.util.ArrayList pairs = getPairs();
        // The row list is swapped under its own lock, the same one rebuildFieldLists takes, so the
        // field lists are never read from a half-filled list.
        synchronized (rows) {
            rows.clear();
            if (pairs != null && pairs.size() > 0) {
                rows.addAll(pairs);
            }
        }

        // The base class builds its rows from the new row list, which must already be in place.
        super.buildRows();

        rebuildFieldLists();

        // Values are cleared before the new quote is attached, so a quote set to null leaves no
        // stale text behind.
        resetValues();
        if (newValue != null) {
            dataContext = newValue;

            // Subscribes with mainFields, which was filled from the new rows just above.
            dataContext.addListener(this, mainFields);
        }

        // The main quote is in place and no underlying is attached at this point, so underlying
        // rows and the theoretical change are drawn empty until setDataContextUdrly is called.
        refreshAllFields();
    }

    /**
     * Splits the row fields by source. A field that appears in two rows is added twice, and rows
     * with QuoteField.None are skipped.
     */
    public final void rebuildFieldLists() {
        synchronized (rows) {
            mainFields.clear();
            udrlyFields.clear();

            for (FieldRow smf : (ArrayList<FieldRow>) rows) {
                QuoteField qCurrent = smf.field;
                ArrayList fieldList;
                // Only these two fields are taken from the underlying quote. They match the two
                // cases in refreshChangeField.
                if (qCurrent == QuoteField.Nominal || qCurrent == QuoteField.PctChg) {
                    fieldList = udrlyFields;
                } else if (qCurrent != QuoteField.None) {
                    fieldList = mainFields;
                } else {
                    continue;
                }
                fieldList.add(qCurrent);
            }
        }
    }
}
