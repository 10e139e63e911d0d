/*
 * Shows one portfolio position as a fixed list of labelled rows, one per position figure, and
 * keeps the values current while the position reports changes. setDataContext drives the sequence.
 * It detaches from the previous position and fills the inherited rows from getPairs. It then
 * rebuilds the rows, derives visibleFields from them and rebuilds the views. Finally it registers
 * for changes to those fields and binds every field once through refreshValues. After that,
 * onFieldChanged binds single fields as the position sends notifications. bindField alone turns a
 * field into text, a text style and an optional flag number and hands them to the base class row
 * updater, while refreshDone decides whether that update may highlight.
 */
package com.taltelin.mobilecore.workspace.trade.caldalio;

import android.content.Context;
import android.util.AttributeSet;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.ValueFormatter;

import java.util.ArrayList;

import app.res.StringIds;

import app.ui6.DataSource;

import app.portfolio.PortfolioPosition;

import app.data2.QuoteField;

import app.ui.tasks.BaseQuoteView;
import app.ui.tasks.FieldRow;

public class CaldaLioDetailsDataView extends BaseQuoteView {

    /**
     * Distinct fields of the current rows, excluding None, in row order. updateVisibleFields fills
     * it and setDataContext passes it to the position as the fields to be notified about, so it
     * must be rebuilt before addListener is called.
     */
    public final ArrayList<QuoteField> visibleFields = new ArrayList<>();

    public CaldaLioDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so it is already in place when setDataContext first rebuilds rows
        // and views.
        layoutStyle = 5;
    }

    /** Portfolio data currently shown; this view is registered as its listener. */
    public PortfolioPosition dataContext = null;

    /** False while all fields are being refreshed, so that no highlight is shown. */
    public boolean refreshDone = false;

    /**
     * Clears old data and shows in view.
     *
     * @param portfolioPosition Portfolio data to show. Set null to just clear old data and monitoring.
     */
    public void setDataContext(PortfolioPosition portfolioPosition) {
        // Detaches from the previous position first so it stops notifying this view. dataContext
        // stays null until a new position is accepted, so passing null leaves the view with no
        // position attached.
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }

        // A fresh row list is built on every call, so rows never accumulate across repeated calls.
        ArrayList<FieldRow> fieldPairs = getPairs();

        // The inherited rows list is replaced while holding its own lock. An empty or null result
        // simply leaves rows empty.
        synchronized (rows) {
            rows.clear();
            if (fieldPairs != null && fieldPairs.size() > 0) {
                rows.addAll(fieldPairs);
            }
        }

        // ALWAYS Call these
        super.rebuildRows();
        // Order matters here. updateVisibleFields reads the rows just set, and addListener below
        // is given the resulting visibleFields, so these steps must follow the row replacement and
        // precede the registration.
        updateVisibleFields();
        rebuildViews();

        if (portfolioPosition != null) {
            dataContext = portfolioPosition;
            // The position is told which fields this view shows, using the list built above.
            portfolioPosition.addListener(this, visibleFields);
        }

        // Runs even when the argument is null, so every view is rebound instead of keeping the
        // previous position's text.
        refreshValues();
    }

    /**
     * Specifies the pairs to show.
     */
    private ArrayList<FieldRow> getPairs() {
        ArrayList<FieldRow> ret = new ArrayList<FieldRow>();
        // level starts at 0 and rises by one per row, reaching 17 on the last of the 19 rows. The
        // price-change-flag row is the exception and repeats level + 3.
        int level = 0;

        ret.add(new FieldRow(StringIds.LBL_SELLABLE_QTY,                QuoteField.AvailQty,                              level, false));
        ret.add(new FieldRow(StringIds.LBL_RECEIVING_QTY,               QuoteField.ReceivingQty,                          level + 1, false));
        ret.add(new FieldRow(StringIds.LBL_ONHOLD_QTY,                  QuoteField.OnHoldQty,                             level + 2, false));
        ret.add(new FieldRow(StringIds.LBL_MARKET_PRICE,                QuoteField.MarketPrice,                           level + 3, false));
        // Built without a label id, and shares level + 3 with the market price row above it.
        ret.add(new FieldRow(                                           QuoteField.PriceChgFlag,                          level + 3, false));
        ret.add(new FieldRow(StringIds.LBL_MARKET_VALUE,                QuoteField.MarketValue,                           level + 4, false));
        ret.add(new FieldRow(StringIds.LBL_UNREALIZED_PL,               QuoteField.UnrealizedPL,                          level + 5, false));
        ret.add(new FieldRow(StringIds.LBL_UNREALIZED_PL_PCT,           QuoteField.UnrealizedPLPct,                       level + 6, false));
        ret.add(new FieldRow(StringIds.LBL_WEIGHT,                      QuoteField.Weight,                                level + 7, false));
        ret.add(new FieldRow(StringIds.LBL_AVG_BOUGHT_PRICE,            QuoteField.AvgBoughtPrice,                        level + 8, false));
        ret.add(new FieldRow(StringIds.LBL_TOTAL_BOUGHT_QTY,            QuoteField.TotalBoughtQty,                        level + 9, false));
        ret.add(new FieldRow(StringIds.LBL_TOTAL_BOUGHT_CONSIDERATION,  QuoteField.TotalBoughtConsideration,              level + 10, false));
        ret.add(new FieldRow(StringIds.LBL_BOUGHT_FEE,                  QuoteField.BoughtFee,                             level + 11, false));
        ret.add(new FieldRow(StringIds.LBL_TOTAL_SOLD_QTY,              QuoteField.TotalSoldQty,                          level + 12, false));
        ret.add(new FieldRow(StringIds.LBL_TOTAL_SOLD_CONSIDERATION,    QuoteField.TotalSoldConsideration,                level + 13, false));
        ret.add(new FieldRow(StringIds.LBL_AVG_SOLD_PRICE,              QuoteField.AvgSoldPrice,                          level + 14, false));
        ret.add(new FieldRow(StringIds.LBL_SOLD_FEE,                    QuoteField.SoldFee,                               level + 15, false));
        ret.add(new FieldRow(StringIds.LBL_CASH_DIVIDEND,               QuoteField.CashDividend,                          level + 16, false));
        ret.add(new FieldRow(StringIds.LBL_REALIZED_PL,                 QuoteField.RealizedPL,                            level + 17, false));

        return ret;
    }

    /**
     * Triggers UI update for the changed field of a portfolio position.
     */
    @Override
    public final void onFieldChanged(DataSource source, QuoteField quoteField) {
        // Notifications from any other kind of DataSource are ignored, and the cast is made only
        // after the instanceof check.
        if (source instanceof PortfolioPosition) {
            bindField(quoteField, (PortfolioPosition) source);
        }
    }

    /**
     * Updates UI for all fields shown.
     */
    @Override
    public final void refreshValues() {
        // Reads dataContext once into a local, so the whole loop binds from one position object.
        PortfolioPosition p = dataContext;

        if (p == null) {
            // With no position attached, fields are bound from a newly built position with null
            // arguments, so old text is overwritten.
            p = new PortfolioPosition(null, null);
        }

        // refreshDone goes false before the loop and true after it. Only single-field updates
        // arriving through onFieldChanged after a full refresh can therefore be highlighted.
        // Before the first refresh, the field's initial false also blocks highlighting.
        refreshDone = false;
        final ArrayList<QuoteField> fields = this.visibleFields;

        // One bindField per visible field. With the rows from getPairs that is 19 calls, because
        // all 19 fields are distinct and none is None.
        for (QuoteField field : fields) {
            bindField(field, p);
        }

        refreshDone = true;
    }

    /**
     * Rebuilds the list of fields shown from the rows.
     */
    public final void updateVisibleFields() {
        synchronized (visibleFields) {
            visibleFields.clear();
            if (rows.size() > 0) {
                for (FieldRow pair : (ArrayList<FieldRow>) rows) {
                    // None entries and repeats are dropped, and first-seen order is kept. For
                    // example, rows holding MarketPrice, PriceChgFlag, MarketPrice, None yield
                    // MarketPrice, PriceChgFlag.
                    if (pair.field != QuoteField.None && !visibleFields.contains(pair.field)) {
                        visibleFields.add(pair.field);
                    }
                }
            }
        }
    }

    /**
     * Updates views that show the given field using data from the given portfolio position.
     */
    public final void bindField(QuoteField quoteField, PortfolioPosition portfolio) {
        // A null position or a None field returns before any view is touched.
        if (portfolio == null || quoteField == QuoteField.None) {
            return;
        }
        // Defaults are empty text, StyleDef and no flag. A field with no case below keeps them, so
        // if it has a row it is shown blank in the default style.
        String value = "";
        TextStyle style = TextStyle.StyleDef;
        TextStyle valueStyle = TextStyle.StyleVal;

        Number flag = null;
        boolean highlight = false;

        // Each case picks the formatter type and the style for its figure. StyleUpDown cases take
        // priceChgFlag as the flag and StyleDownOnly cases pass the figure itself as the flag. The
        // remaining cases leave the flag null and use valueStyle.
        switch (quoteField) {
            //<editor-fold defaultstate="collapsed" desc="Layout fields">
            //<editor-fold defaultstate="collapsed" desc="Available quantity">
            case AvailQty:
                value = ValueFormatter.format(FormatType.FormatSellableQty, portfolio.sellableQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Receiving quantity">
            case ReceivingQty:
                value = ValueFormatter.format(FormatType.ReceivingQty, portfolio.receivingQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="On-hold quantity">
            case OnHoldQty:
                value = ValueFormatter.format(FormatType.OnHoldQty, portfolio.onHoldQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Market price">
            case MarketPrice:
                value = ValueFormatter.format(FormatType.MarketPrice, portfolio.marketPrice);
                style = TextStyle.StyleUpDown;
                // The market price is styled by priceChgFlag rather than by its own value.
                flag = portfolio.priceChgFlag;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Market price change flag">
            case PriceChgFlag:
                // Renders exactly as MarketPrice does, with the same text, style and flag, so this
                // row mirrors the market price row.
                value = ValueFormatter.format(FormatType.MarketPrice, portfolio.marketPrice);
                style = TextStyle.StyleUpDown;
                flag = portfolio.priceChgFlag;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Market value">
            case MarketValue:
                // Formatted with the Turnover type. The same figure is also passed as the flag
                // number.
                value = ValueFormatter.format(FormatType.Turnover, portfolio.marketValue);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.marketValue;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Unrealized PL">
            case UnrealizedPL:
                value = ValueFormatter.format(FormatType.UnrealizedPL, portfolio.unrealizedPL);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.unrealizedPL;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Unrealized PL %">
            case UnrealizedPLPct:
                value = ValueFormatter.format(FormatType.UnrealizedPLPct, portfolio.unrealizedPLPct);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Weight">
            case Weight:
                value = ValueFormatter.format(FormatType.Weight, portfolio.weight);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Avg bought price">
            case AvgBoughtPrice:
                value = ValueFormatter.format(FormatType.AvgBoughtPrice, portfolio.avgBoughtPrice);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Total bought quantity">
            case TotalBoughtQty:
                value = ValueFormatter.format(FormatType.TotalBoughtQty, portfolio.totalBoughtQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Total bought consideration">
            case TotalBoughtConsideration:
                value = ValueFormatter.format(FormatType.TotalBoughtConsideration, portfolio.totalBoughtConsideration);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.totalBoughtConsideration;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Bought fee">
            case BoughtFee:
                value = ValueFormatter.format(FormatType.BoughtFee, portfolio.boughtFee);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.boughtFee;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Avg sold price">
            case AvgSoldPrice:
                value = ValueFormatter.format(FormatType.AvgSoldPrice, portfolio.avgSoldPrice);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Total sold quantity">
            case TotalSoldQty:
                value = ValueFormatter.format(FormatType.TotalSoldQty, portfolio.totalSoldQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Total sold consideration">
            case TotalSoldConsideration:
                value = ValueFormatter.format(FormatType.TotalSoldConsideration, portfolio.totalSoldConsideration);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.totalSoldConsideration;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Sold fee">
            case SoldFee:
                value = ValueFormatter.format(FormatType.SoldFee, portfolio.soldFee);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.soldFee;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Cash dividend">
            case CashDividend:
                value = ValueFormatter.format(FormatType.CashDividend, portfolio.cashDividend);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.cashDividend;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Realized PL">
            case RealizedPL:
                value = ValueFormatter.format(FormatType.RealizedPL, portfolio.realizedPL);
                style = TextStyle.StyleDownOnly;
                flag = portfolio.realizedPL;
                break;
            //</editor-fold>
            //</editor-fold>

            default:
                break;
        }

        // The row lookup comes after formatting. A field with no row is formatted but nothing is
        // updated.
        FieldRow pair = findRow(quoteField);

        if (pair != null) {
            // Highlighting needs both the row's highlightable setting and a completed full
            // refresh.
            highlight = pair.highlightable && refreshDone;

            // Alternate rows go through updateAlternateField. Both updaters receive the same text,
            // style, flag and highlight arguments.
            if (pair.alternate) {
                updateAlternateField(quoteField, value, style,
                        flag, highlight);
            } else {
                updateField(quoteField, value, style,
                        flag, highlight);
            }
        }
    }
}
