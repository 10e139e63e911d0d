/*
 * Shows a non-scrolling collection of quote-field rows for one instrument, with a second quote for
 * rows about its underlying. reloadItems turns displayMode into a list of FieldState rows. The
 * UICollectionView found in the layout has this view as its delegate, which supplies the row
 * count, creates, binds, recycles and handles clicks on cells. onBindCell gives each
 * QuoteFieldHolder its FieldState and either quoteData or underlyingData. setDataContext and
 * setDataContextUdrly replace those two quotes, and only setDataContext calls refreshView.
 */
package com.taltelin.mobilecore.mxworkspace.quote;

import android.content.Context;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.biometric.TableViewsCallback;
import androidx.emoji2.text.w_2;
import androidx.fragment.app.IntEnums;

import app.data2.QuoteField;
import app.data2.ScreenId;
import app.order.OrderRecord;
import app.quote3.FieldState;
import app.quote3.HeaderScreen;
import app.quote3.QuoteFieldHolder;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.CellHolder;
import app.ui.base.CollectionDelegate;
import app.ui.binding.BaseAdView;
import app.ui6.DataListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import java.util.ArrayList;

import app.quote.Quote2;

import app.table.TableParent;

public class UCQuotePairView extends BaseAdView implements DataListener, CollectionDelegate
{
    /**
     * Its c field is set in the constructor to the UICollectionView from the inflated layout,
     * which may be null.
     */
    public final TableViewsCallback cellHolder;
    /**
     * FieldState rows, filled only by reloadItems and read by index in onBindCell and onItemClick.
     */
    public final ArrayList items;
    public int displayMode;
    /**
     * Supplies both the navigation target and the quote code in onItemClick; this class never
     * assigns it, so clicks do nothing until a caller sets it.
     */
    public HeaderScreen quoteSource;
    /**
     * Quote bound to rows whose useUnderlying is false.
     */
    public Quote2 quoteData;
    /**
     * Quote bound to rows whose useUnderlying is true; set only through setDataContextUdrly.
     */
    public Quote2 underlyingData;
    
    public UCQuotePairView(final Context context, final AttributeSet set) {
        super(context, set);
        this.cellHolder =  new TableViewsCallback((Object)null);
        this.items = new ArrayList();
        // Rows come only from reloadItems(), which maps this value through IntEnums.ordinal; the constructor
        // does not call it, so `items` starts empty.
        this.displayMode = 1;
        this.quoteData = null;
        this.underlyingData = null;
        // With attachToRoot true the cell layout's root is this view, and viewBox is looked up
        // inside it.
        final UICollectionView uiCollectionView = (UICollectionView)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(app.res.LayoutIds.uc_pair_data_view, (ViewGroup)this, true).findViewById(ViewIds.viewBox);
        this.cellHolder.c = uiCollectionView;
        // Scrolling is turned off and this view becomes the delegate, which is why the class
        // implements the CollectionDelegate callbacks below.
        if (uiCollectionView != null) {
            uiCollectionView.scrollEnabled = false;
            uiCollectionView.delegate = this;
        }
    }
    
    @Override
    public final void onDataChanged(final DataSource dataSource, final QuoteField quoteField) {
    }
    
    @Override
    public final void onBindCell(final UICollectionView uiCollectionView, final CellHolder obj, final int n) {
        Object o = null;
        FieldState fieldState = null;
        // The cell is kept only when it is a QuoteFieldHolder; any other CellHolder is left
        // unbound.
        Label_0069: {
            if (obj instanceof QuoteFieldHolder) {
                o = obj;
                break Label_0069;
            }
            o = null;
            break Label_0069;
        }
        // The row is read only for n below items.size(); binding uses fieldState, so n is expected
        // to stay under the count getItemCount reports.
        if (n < this.items.size()) {
            fieldState = (FieldState) this.items.get(n);
        }
        // The underlying flag is set before bind and is true only for the UdrlySymbolRaw row; bind
        // then gets the value, both field types, order and extra types stored by reloadItems.
        if (o != null) {
            ((QuoteFieldHolder)o).underlying = (fieldState.primaryType == QuoteField.UdrlySymbolRaw);
            ((QuoteFieldHolder)o).bind(fieldState.value, fieldState.primaryType, fieldState.secondaryType, fieldState.order, fieldState.types);
            // Rows flagged for the underlying show the underlying's quote instead of the instrument's.
            ((QuoteFieldHolder)o).setQuote(fieldState.useUnderlying ? this.underlyingData : this.quoteData);
        }
    }
    
    @Override
    public final CellHolder onCreateCell(final TableParent tableParent) {
        return (CellHolder) new QuoteFieldHolder(LayoutInflater.from(tableParent.getContext()).inflate(app.res.LayoutIds.uc_pair_data_cell, (ViewGroup)tableParent, false));
    }
    
    @Override
    public final void onRecycleCell(final CellHolder cellHolder) {
        QuoteFieldHolder quoteFieldHolder;
        if (cellHolder instanceof QuoteFieldHolder) {
            quoteFieldHolder = (QuoteFieldHolder)cellHolder;
        }
        else {
            quoteFieldHolder = null;
        }
        // Rebinds a recycled holder with QuoteField.None for both fields, no order or types, and a
        // null quote, so a reused cell carries nothing from its previous row.
        if (quoteFieldHolder != null) {
            quoteFieldHolder.bind(null, QuoteField.None, QuoteField.None, 0, null);
            quoteFieldHolder.setQuote(null);
        }
    }
    
    @Override
    public final void onItemClick(final int n) {
        FieldState fieldState = null;
        // An index past the end leaves fieldState null, so the click is ignored.
        if (n < this.items.size()) {
            fieldState = (FieldState) this.items.get(n);
        }
        // Only the underlying-symbol row navigates, and it takes its code from
        // `quoteSource.quote`, not from `quoteData`. A null source or quote, or a code that f_2.isNullOrEmpty
        // rejects, does nothing.
        if (fieldState != null && this.quoteSource != null && fieldState.primaryType == QuoteField.UdrlySymbolRaw) {
            final Quote2 quote = this.quoteSource.quote;
            if (quote != null) {
                final String code = quote.code;
                if (!f_2.isNullOrEmpty(code)) {
                    // The OrderRecord carries only the code, in tag, to the QuoteL1 screen.
                    final OrderRecord orderRecord = new OrderRecord();
                    orderRecord.tag = code;
                    this.quoteSource.navigateTo(ScreenId.QuoteL1, orderRecord);
                }
            }
        }
    }
    
    @Override
    public final int getItemCount(final UICollectionView uiCollectionView) {
        return this.items.size();
    }
    
    /**
     * Returns the same count that getItemCount reports to the collection view.
     */
    public int getTotal() {
        return this.items.size();
    }
    
    @Override
    public final void refreshView() {
        // setDataContext calls this after every assignment; setDataContextUdrly does not.
        UiUtil.runOnUi(new w_2(4, this));
    }
    
    // Rebuilds the label/field rows shown for the current display mode.
    public final void reloadItems() {
        // Clear and rebuild run under the list's own lock, so code locking the same list sees
        // either the old rows or the complete new set.
        synchronized (this.items) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            // Only ordinal results 1 to 8 add rows; any other result leaves items empty after the
            // clear.
            switch (IntEnums.ordinal(this.displayMode)) {
                case 1: {
                    // When BaseAdView.visibleByDefault is false, three leading rows come first,
                    // giving 12 rows here instead of 9.
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_OPEN, QuoteField.Open));
                        this.items.add(new FieldState(StringIds.LBL_HIGH, QuoteField.High));
                        this.items.add(new FieldState(StringIds.LBL_VOLUME, QuoteField.Volume));
                    }
                    this.items.add(new FieldState(StringIds.LBL_YEAR_HIGH, QuoteField.YearHigh));
                    this.items.add(new FieldState(StringIds.LBL_YEAR_LOW, QuoteField.YearLow));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_HIGH, QuoteField.High1M));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_LOW, QuoteField.Low1M));
                    this.items.add(new FieldState(StringIds.LBL_MA10, QuoteField.EMA10));
                    this.items.add(new FieldState(StringIds.LBL_MA50, QuoteField.EMA50));
                    this.items.add(new FieldState(StringIds.LBL_RSI14, QuoteField.Rsi14));
                    // The three-argument form puts a second QuoteField in the same row, here IEV
                    // and IEP.
                    this.items.add(new FieldState(StringIds.LBL_IEP_IEV, QuoteField.IEV, QuoteField.IEP));
                    // This row has no StringIds label argument, only two QuoteFields.
                    this.items.add(new FieldState(QuoteField.VCMState, QuoteField.RefPriceHK));
                    break;
                }
                case 2: {
                    // Built before the optional rows but added after LotSize, so it comes second
                    // to last; addExtraType attaches ImBalState to this one row.
                    final FieldState fieldState = new FieldState(StringIds.LBL_IMBAL_QTY, QuoteField.ImBalQty);
                    fieldState.addExtraType(QuoteField.ImBalState);
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose));
                        this.items.add(new FieldState(StringIds.LBL_LOW, QuoteField.Low));
                        this.items.add(new FieldState(StringIds.LBL_TOVER, QuoteField.Value));
                    }
                    this.items.add(new FieldState(StringIds.LBL_PBOOK, QuoteField.PBook));
                    this.items.add(new FieldState(StringIds.LBL_PE, QuoteField.PE));
                    this.items.add(new FieldState(StringIds.LBL_EPS, QuoteField.EPS));
                    this.items.add(new FieldState(StringIds.LBL_YIELD, QuoteField.Yield));
                    this.items.add(new FieldState(StringIds.LBL_MARKET_CAP, QuoteField.MktCap));
                    this.items.add(new FieldState(StringIds.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                    this.items.add(new FieldState(StringIds.LBL_LOT_SIZE, QuoteField.LotSize));
                    this.items.add(fieldState);
                    this.items.add(new FieldState(StringIds.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, QuoteField.UpperPrice));
                    break;
                }
                case 3: {
                    // Both underlying rows set useUnderlying, so onBindCell binds them with
                    // underlyingData; until setDataContextUdrly supplies one they get a null
                    // quote.
                    final FieldState fieldState2 = new FieldState(StringIds.LBL_UDRLY_PRICE, QuoteField.Nominal);
                    fieldState2.useUnderlying = true;
                    final FieldState fieldState3 = new FieldState(StringIds.LBL_UDRLY_CHG_PCT, QuoteField.PctChg);
                    fieldState3.useUnderlying = true;
                    fieldState3.addExtraType(QuoteField.NetChg);
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_OPEN, QuoteField.Open));
                        this.items.add(new FieldState(StringIds.LBL_HIGH, QuoteField.High));
                        this.items.add(new FieldState(StringIds.LBL_VOLUME, QuoteField.Volume));
                    }
                    this.items.add(fieldState2);
                    this.items.add(fieldState3);
                    this.items.add(new FieldState(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg));
                    // The Premium row passes a null Integer as its label id.
                    this.items.add(new FieldState((Integer) null, QuoteField.Premium));
                    this.items.add(new FieldState(StringIds.LBL_OMV, QuoteField.Omv));
                    this.items.add(new FieldState(StringIds.LBL_CV_RATIO, QuoteField.CvRatio));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_HIGH, QuoteField.High1M));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_LOW, QuoteField.Low1M));
                    break;
                }
                // This mode and mode 6 are the only ones ending with the UdrlySymbolRaw row, the
                // only row onItemClick navigates from.
                case 4: {
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose));
                        this.items.add(new FieldState(StringIds.LBL_LOW, QuoteField.Low));
                        this.items.add(new FieldState(StringIds.LBL_TOVER, QuoteField.Value));
                    }
                    this.items.add(new FieldState(StringIds.LBL_EX_PRICE, QuoteField.ExPrice));
                    this.items.add(new FieldState(StringIds.LBL_IV, QuoteField.IV));
                    this.items.add(new FieldState(StringIds.LBL_EFF_GEAR, QuoteField.EffGear));
                    this.items.add(new FieldState(StringIds.LBL_DELTA, QuoteField.Delta));
                    this.items.add(new FieldState(StringIds.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate));
                    this.items.add(new FieldState(StringIds.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                    this.items.add(new FieldState(StringIds.LBL_LOT_SIZE, QuoteField.LotSize));
                    this.items.add(new FieldState(StringIds.LBL_UDRLYING, QuoteField.UdrlySymbolRaw));
                    break;
                }
                // Same as mode 3 without the Omv row, giving 7 or 10 rows against 8 or 11.
                case 5: {
                    final FieldState fieldState2 = new FieldState(StringIds.LBL_UDRLY_PRICE, QuoteField.Nominal);
                    fieldState2.useUnderlying = true;
                    final FieldState fieldState3 = new FieldState(StringIds.LBL_UDRLY_CHG_PCT, QuoteField.PctChg);
                    fieldState3.useUnderlying = true;
                    fieldState3.addExtraType(QuoteField.NetChg);
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_OPEN, QuoteField.Open));
                        this.items.add(new FieldState(StringIds.LBL_HIGH, QuoteField.High));
                        this.items.add(new FieldState(StringIds.LBL_VOLUME, QuoteField.Volume));
                    }
                    this.items.add(fieldState2);
                    this.items.add(fieldState3);
                    this.items.add(new FieldState(StringIds.LBL_THEORE_CHG, QuoteField.TheorePctChg));
                    this.items.add(new FieldState((Integer) null, QuoteField.Premium));
                    this.items.add(new FieldState(StringIds.LBL_CV_RATIO, QuoteField.CvRatio));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_HIGH, QuoteField.High1M));
                    this.items.add(new FieldState(StringIds.LBL_MONTH_LOW, QuoteField.Low1M));
                    break;
                }
                // Like mode 4 but with CallPrice in place of IV and no Delta row, giving 7 or 10
                // rows.
                case 6: {
                    if (!BaseAdView.visibleByDefault) {
                        this.items.add(new FieldState(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose));
                        this.items.add(new FieldState(StringIds.LBL_LOW, QuoteField.Low));
                        this.items.add(new FieldState(StringIds.LBL_TOVER, QuoteField.Value));
                    }
                    this.items.add(new FieldState(StringIds.LBL_EX_PRICE, QuoteField.ExPrice));
                    this.items.add(new FieldState(StringIds.LBL_CALL_PRICE, QuoteField.CallPrice));
                    this.items.add(new FieldState(StringIds.LBL_EFF_GEAR, QuoteField.EffGear));
                    this.items.add(new FieldState(StringIds.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate));
                    this.items.add(new FieldState(StringIds.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                    this.items.add(new FieldState(StringIds.LBL_LOT_SIZE, QuoteField.LotSize));
                    this.items.add(new FieldState(StringIds.LBL_UDRLYING, QuoteField.UdrlySymbolRaw));
                    break;
                }
                // Modes 7 and 8 ignore visibleByDefault and always add four rows each.
                case 7: {
                    this.items.add(new FieldState(StringIds.LBL_OPEN, QuoteField.Open));
                    this.items.add(new FieldState(StringIds.LBL_HIGH, QuoteField.High));
                    this.items.add(new FieldState(StringIds.LBL_VOLUME, QuoteField.Volume));
                    this.items.add(new FieldState(StringIds.LBL_PCTFLUCT, QuoteField.PctFluct));
                    break;
                }
                case 8: {
                    this.items.add(new FieldState(StringIds.LBL_PREV_CLOSE, QuoteField.PrevClose));
                    this.items.add(new FieldState(StringIds.LBL_LOW, QuoteField.Low));
                    this.items.add(new FieldState(StringIds.LBL_TOVER, QuoteField.Value));
                    this.items.add(new FieldState(StringIds.LBL_LOT_SIZE, QuoteField.LotSize));
                    break;
                }
            }
        }
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    public void setDataContext(final Quote2 quoteData) {
        // The net effect is that quoteData becomes the argument, null included; refreshView runs
        // even when the same object is passed again.
        if (this.quoteData != quoteData) {
            if (this.quoteData != null) {
                this.quoteData = null;
            }
            if (quoteData != null) {
                this.quoteData = quoteData;
            }
        }
        this.refreshView();
    }
    
    public void setDataContextUdrly(final Quote2 underlyingData) {
        // Same replacement as setDataContext, but with no refreshView call, so cells already bound
        // keep the underlying quote they were given until they are bound again.
        if (this.underlyingData != underlyingData) {
            if (this.underlyingData != null) {
                this.underlyingData = null;
            }
            if (underlyingData != null) {
                this.underlyingData = underlyingData;
            }
        }
    }
}
