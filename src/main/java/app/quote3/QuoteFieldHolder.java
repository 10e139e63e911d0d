/*
 * Binds one quote row from a Quote2: a caption, a value, an optional second value, and title and
 * value separators. setData records which fields the row shows and posts UI tasks. setQuote swaps
 * the quote it listens to and registers for those fields. refreshAll and the data callback then
 * call bindField, which formats one field into the matching text view. Listeners are registered
 * only when setQuote sees a different quote, so the field types have to be set through setData
 * before the quote is bound.
 */
package app.quote3;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.ui.base.CellHolder;
import app.ui.base.UiRunnable;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.dispatch.DispatchRunnable;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.ui6.DataSource;
import app.lang.Language;
import app.quote.Quote2;

public final class QuoteFieldHolder extends CellHolder
{
    /**
     * Starting value for intPayload; setData overwrites it only when its data is an Integer.
     */
    public static final int DEFAULT_VALUE = 0;
    
    /**
     * Filled by findViewById in the constructor, so any of these is null when the layout lacks
     * that id; onState checks each one before use.
     */
    public final ItemViews textViews = new ItemViews(0);

    /**
     * Extra fields bound after the primary and current ones. setData replaces its contents while
     * locked on the list.
     */
    public final ArrayList<QuoteField> appliedTypes = new ArrayList<>();

    public int intPayload = DEFAULT_VALUE;

    public String stringPayload = null;
    /** Set once every field of the quote has been bound and laid out. */
    public boolean layoutBuilt = false;

    public QuoteField primaryType = QuoteField.None;

    /**
     * Field shown in the third view; when it is None, refreshAll blanks that view.
     */
    public QuoteField currentType = QuoteField.None;

    public int mode = 0;

    /**
     * Quote this row listens to; changed through setQuote so the listener registrations follow it.
     */
    public Quote2 quote = null;

    /**
     * Formats one field of quote and shows it. A field equal to currentType goes to the third
     * view, falling back to the second when the layout has no third. Every other field goes to the
     * second view. A None field or a null quote does nothing.
     */
    public final void bindField(QuoteField field, Quote2 quote)
    {
        if((field == QuoteField.None) || (quote == null))
        {
            return;
        }

        TextView valView = (TextView) textViews.secondView;

        if(field == currentType)
        {
            valView = (TextView) textViews.thirdView;
        }

        if(valView == null)
        {
            valView = (TextView) textViews.secondView;
        }

        String valTxt = null;
        TextStyle style = TextStyle.None;
        // Only the percent-change case sets a style, so showValue runs for that case alone, and
        // its up/down value is quote.change rather than the percentage.
        Number value = 0;

        switch(field)
        {
            case Turnover:
                valTxt = ValueFormatter.format(FormatType.Turnover, quote.turnover);
                style = TextStyle.StyleVal;
                break;
            case Volume:
                valTxt = ValueFormatter.format(FormatType.Volume, quote.volume);
                style = TextStyle.StyleVal;
                break;
            case PctChg:
            case FormatPctChg:
                valTxt = ValueFormatter.format(FormatType.PctChg, quote.pctChange);
                style = TextStyle.StyleUpDown;
                value = quote.change;
                break;
            case ExPrice:
                valTxt = ValueFormatter.format(FormatType.ExPrice, quote.exercisePrice);
                break;
            case CallPrice:
                valTxt = ValueFormatter.format(FormatType.CallPrice, quote.callPrice);
                break;
            case Moneyness:
                valTxt = ValueFormatter.format(FormatType.OMV, quote.omv);
                break;
            case PctOmv:
                valTxt = ValueFormatter.format(FormatType.PctOmv, quote.pctOmv);
                break;
            case FormatEffGear:
                valTxt = ValueFormatter.format(FormatType.FormatEffGear, quote.effectiveGearing);
                break;
            case FormatPremium:
                // A negative premium is shown as a discount: for -3.5 the caption becomes the
                // discount label and the value is formatted from 3.5.
                int captionId = StringIds.LBL_PREMIUM;

                if(quote.premium < 0)
                {
                    captionId = StringIds.LBL_DISCOUNT;
                }

                showText((TextView) textViews.firstView, UiUtil.getString(captionId));
                valTxt = ValueFormatter.format(FormatType.FormatPremium, Math.abs(quote.premium));
                break;
            case FormatDelta:
                valTxt = ValueFormatter.format(FormatType.FormatDelta, quote.delta);
                break;
            case FormatCVRatio:
                valTxt = ValueFormatter.format(FormatType.FormatCVRatio, quote.conversionRatio);
                break;
            case Nominal:
                valTxt = ValueFormatter.format(FormatType.Nominal, quote.nominal);
                break;
            case High:
                valTxt = ValueFormatter.format(FormatType.High, quote.high);
                break;
            case Low:
                valTxt = ValueFormatter.format(FormatType.Low, quote.low);
                break;
            case Open:
                valTxt = ValueFormatter.format(FormatType.Open, quote.open);
                break;
            case PrevClose:
                valTxt = ValueFormatter.format(FormatType.PrevClose, quote.prevClose);
                break;
            case ExpiryDate:
                valTxt = ValueFormatter.formatDate(FormatType.LastTradeDate, quote.lastTradeDate);
                break;
            case FormatIV:
                valTxt = ValueFormatter.format(FormatType.FormatIV, quote.impliedVolatility);
                break;
            case FormatLotsize:
                valTxt = ValueFormatter.format(FormatType.FormatLotsize, quote.lotSize);
                break;
            case FormatYearHigh:
                valTxt = ValueFormatter.format(FormatType.FormatYearHigh, quote.yearHigh);
                break;
            case FormatYearLow:
                valTxt = ValueFormatter.format(FormatType.FormatYearLow, quote.yearLow);
                break;
            case FormatMonthHigh:
                valTxt = ValueFormatter.format(FormatType.FormatMonthHigh, quote.monthHigh);
                break;
            case FormatMonthLow:
                valTxt = ValueFormatter.format(FormatType.FormatMonthLow, quote.monthLow);
                break;
            case FormatMA10:
                valTxt = ValueFormatter.format(FormatType.FormatMA10, quote.ma10);
                break;
            case FormatMA50:
                valTxt = ValueFormatter.format(FormatType.FormatMA50, quote.ma50);
                break;
            case FormatPE:
                valTxt = ValueFormatter.format(FormatType.FormatPE, quote.pe);
                break;
            case FormatEPS:
                valTxt = ValueFormatter.format(FormatType.FormatEPS, quote.eps);
                break;
            case FormatYield:
                valTxt = ValueFormatter.format(FormatType.FormatYield, quote.yieldRate);
                break;
            case FormatMktCap:
                valTxt = ValueFormatter.format(FormatType.FormatMktCap, quote.marketCap);
                break;
            case IssuedSh:
                valTxt = ValueFormatter.format(FormatType.IssuedSh, quote.issuedShares);
                break;
            case FormatRSI14:
                valTxt = ValueFormatter.format(FormatType.FormatRSI14, quote.rsi14);
                break;
            case FormatTheorePChg:
                valTxt = ValueFormatter.format(FormatType.FormatTheorePChg, quote.theoreticalPctChange);
                break;
            case FormatSpread:
                valTxt = ValueFormatter.format(FormatType.FormatSpread, quote.spread);
                break;
            case FormatSpreadEx:
                // Uses the FormatSpread format, applied to spreadEx.
                valTxt = ValueFormatter.format(FormatType.FormatSpread, quote.spreadEx);
                break;
            case FormatPBook:
                valTxt = ValueFormatter.format(FormatType.FormatPBook, quote.priceToBook);
                break;
            case FormatHSTWindowCode:
                // When UiUtil.hasValue rejects the formatted code, an empty string is shown
                // instead.
                String hstWinCode = UiUtil.formatValue(quote.windowCode, 4);

                if(!UiUtil.hasValue(hstWinCode))
                {
                    hstWinCode = "";
                }

                valTxt = hstWinCode;
                break;

            case IEV:
                valTxt = ValueFormatter.format(FormatType.IEV, quote.iev);
                break;
                
            case IEP:
                valTxt = ValueFormatter.format(FormatType.IEP, quote.iep);
                break;

            case FormatReferencePrice:
            case PrevClosingPriceRef:
                // Reference price kind: 1 estimated, 2 VCM, 3 CAS, otherwise plain
                showText( (TextView) textViews.firstView,
                            UiUtil.getString( quote.refPriceType == 1 ? StringIds.LBL_REF_PRICE_EST : 
                                       quote.refPriceType == 2 ? StringIds.LBL_REF_PRICE_VCM :
                                        quote.refPriceType == 3 ? StringIds.LBL_REF_PRICE_CAS : StringIds.LBL_REF_PRICE ) );
                // The price uses the Nominal format whichever caption was chosen above.
                valTxt = ValueFormatter.format(FormatType.Nominal, quote.refPrice);
                break;
                
            case FormatCurrency:
            case Currency:
                valTxt = ValueFormatter.formatCurrency( quote.currencyCode, quote.currencyValue);
                break;
            case UpperPrice:
                valTxt = ValueFormatter.format( FormatType.UpperPrice, quote.upperPrice );
                break;
            case LowerPrice:
                valTxt = ValueFormatter.format( FormatType.LowerPrice, quote.lowerPrice );
                break;
            // Fields not listed reach showText with null text.
            default:
                valTxt = null;
                break;
        }

        // showValue applies the up/down style first; showText then sets the text for every field,
        // including the styled one.
        if(style != TextStyle.None)
        {
            showValue(valView, style, value, true);
        }

        showText(valView, valTxt);
    }

    @Override
    public final void onAction(Language language)
    {
        // On a language change only a view update task is queued; no field is rebound directly
        // here.
        UiUtil.post(new ViewUpdateTask2(5, this));
    }

    @Override
    public final void onState(ColorTheme theme)
    {
        // The caption colour goes to the caption, title and separator-value views, and the value
        // colour goes to both value views.
        int valColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        int capColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        int txtColor = capColor;
        
        if(textViews.firstView != null)
        {
            ((TextView) textViews.firstView).setTextColor(txtColor);
        }

        if(textViews.secondView != null)
        {
            ((TextView) textViews.secondView).setTextColor(valColor);
        }
        if(textViews.thirdView != null)
        {
            ((TextView) textViews.thirdView).setTextColor(valColor);
        }
        
        if(textViews.titleView != null)
        {
            textViews.titleView.setTextColor(txtColor);
        }
        if(textViews.valueView != null)
        {
            textViews.valueView.setTextColor(txtColor);
        }
        
        // Rebinds every field after recolouring, so the style set in bindField is applied again
        // over the new base colours.
        refreshAll();
    }

    @Override
    public final void onDataChanged(DataSource ds, QuoteField field)
    {
        // Only Quote2 sources are handled, and only the changed field is rebound, not the whole
        // row.
        if(ds instanceof Quote2)
        {
            bindField(field, (Quote2) ds);
        }
    }

    public final void setData(Object data, QuoteField primaryType, QuoteField secondaryType, int mode, 
                              ArrayList<QuoteField> appliedTypes)
    {
        // The list is replaced, not merged: the old types are dropped even when the new list is
        // null or empty.
        synchronized(this.appliedTypes)
        {
            if(this.appliedTypes.size() > 0)
            {
                this.appliedTypes.clear();
            }

            if(appliedTypes != null && appliedTypes.size() > 0)
            {
                this.appliedTypes.addAll(appliedTypes);
            }
        }
        
        // Only String, Integer and QuoteField data are used, and the other payload field keeps its
        // earlier value. A QuoteField is added to appliedTypes unless it is None or already
        // present, so it is then bound like the extras.
        if(data instanceof String)
        {
            stringPayload = (String) data;
        }
        else if(data instanceof Integer)
        {
            intPayload = (int) data;
        }
        else if(data instanceof QuoteField)
        {
            QuoteField type = (QuoteField) data;
            
            synchronized(this.appliedTypes)
            {
                if(type != QuoteField.None && !this.appliedTypes.contains(type))
                {
                    this.appliedTypes.add(type);
                }
            }
            
        }

        this.mode        = mode;
        this.primaryType = primaryType;
        this.currentType = secondaryType;

        // The flag tells UiRunnable whether a secondary field is set. Both tasks are posted rather
        // than run here, so the views change later.
        UiUtil.post(new UiRunnable(this, (secondaryType != QuoteField.None ? true : false), 2));
        UiUtil.post(new ViewUpdateTask2(5, this));
    }

    /** This row shows the underlying's symbol (a tap opens its quote). */
    public boolean underlying = false;

    /** setData under the name the pair views use. */
    public final void bind(Object data, QuoteField primaryType, QuoteField secondaryType, int mode,
                           ArrayList<QuoteField> appliedTypes)
    {
        setData(data, primaryType, secondaryType, mode, appliedTypes);
    }

    public QuoteFieldHolder(View view)
    {
        super(view);

        textViews.titleView  = view.findViewById(ViewIds.lblSepL);
        textViews.valueView  = view.findViewById(ViewIds.lblSepR);

        textViews.firstView  = view.findViewById(ViewIds.lblCap);
        textViews.secondView = view.findViewById(ViewIds.lblVal);
        textViews.thirdView  = view.findViewById(ViewIds.lblValEx);
    }

    /**
     * Passing the already bound quote skips the listener work but still refreshes. Passing null
     * drops the old listener and leaves the row bound to an empty quote.
     */
    public final void setQuote(Quote2 quote)
    {
        if(this.quote != quote)
        {
            if(this.quote != null)
            {
                // Removed before switching, so the old quote stops calling back into this holder.
                this.quote.removeListener(this);
                this.quote = null;
            }

            if(quote != null)
            {
                this.quote = quote;

                // Registers for primaryType, currentType and appliedTypes as they stand now; a
                // later setData does not change these registrations.
                if(primaryType != QuoteField.None)
                {
                    quote.addListener(this, primaryType);
                }
                
                if(currentType != QuoteField.None)
                {
                    this.quote.addListener(this, currentType);
                }
                
                if(appliedTypes.size() > 0)
                {
                    this.quote.addListeners(this, appliedTypes);
                }
            }
        }
        
        refreshAll();
    }

    public final void refreshAll()
    {
        autoFit = false;
        
        Quote2 qt = quote;

        if(qt == null)
        {
            // Use an empty quote when none is bound
            qt = new Quote2(null);
        }

        bindField(primaryType, qt);

        // Blanking the third view when no current type is set keeps a value from an earlier
        // binding out of the row.
        if(currentType == QuoteField.None)
        {
            showText((TextView) textViews.thirdView, "");
        }
        else
        {
            bindField(currentType, qt);
        }
        
        // Extras use the same view choice as bindField: one equal to currentType writes the third
        // view and any other writes the second. Since they run in list order, the last such extra
        // is what the second view ends up showing.
        if(appliedTypes.size() > 0)
        {
            for(QuoteField field : appliedTypes)
            {
                bindField(field, qt);
            }
        }

        // Posted only after every field has been bound.
        UiUtil.post(new DispatchRunnable(5, this));
    }
}
