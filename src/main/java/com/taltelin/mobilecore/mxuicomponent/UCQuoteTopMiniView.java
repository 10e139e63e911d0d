/*
 * Shows a quote's header: exchange, symbol, name, nominal price, and its net and percentage
 * change, in one of two arrangements. setDataContext swaps the listened quote and fills the fields
 * list with the six fields it shows. refreshContent replays applyData for each listed field, while
 * onDataChanged calls applyData for a single field as the quote changes. onLayoutChanged moves the
 * symbol label between the upper and lower rows according to layoutMode, and shows the price
 * labels only in the split arrangement. The fields list stays empty until a first quote is set, so
 * refreshContent fills no labels before that.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.ValueFormatter;

import app.dispatch.DispatchRunnable;

import app.ui.click.ViewHolderRefs;

import java.util.ArrayList;

import app.res.ColorIds;
import app.res.ViewIds;
import app.res.LayoutIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.quote.Quote2;

import app.ui.binding.BaseAdView;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.Exchange;
import app.data2.QuoteField;

public class UCQuoteTopMiniView extends BaseAdView implements DataListener
{

    public static final int UNSET = 0; 
    @NonNull
    public final ViewHolderRefs holder = new ViewHolderRefs(0);
    /**
     * Fields that refreshContent replays and that the quote is asked to report. Guarded by its own
     * lock.
     */
    public final ArrayList<QuoteField> fields = new ArrayList<>();
    @Nullable
    public Quote2 quote = null;

    /**
     * 1 selects the split arrangement in onLayoutChanged. Any other value, including the default
     * 0, gives the compact one.
     */
    public int layoutMode = 0;
    
    //------------------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------------------

    public UCQuoteTopMiniView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @LayoutRes final int layout = LayoutIds.uc_quote_top_mini_view;

        final View layoutView = inflater.inflate(layout, this, true);
        holder.exchangeView = layoutView.findViewById(ViewIds.lblExchg);
        holder.symbolView = layoutView.findViewById(ViewIds.lblSymbol);
        holder.nameView = layoutView.findViewById(ViewIds.lblName);
        holder.nominalView = layoutView.findViewById(ViewIds.lblNominal);
        holder.netChgView = layoutView.findViewById(ViewIds.lblNetChg);
        holder.pctChgView = layoutView.findViewById(ViewIds.lblPctChg);
        holder.upperView = layoutView.findViewById(ViewIds.viewUpper);
        holder.lowerView = layoutView.findViewById(ViewIds.viewLower);
    }

    //------------------------------------------------------------------------
    // Events
    //------------------------------------------------------------------------

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Labels are refilled on attach, so they match the current quote when the view appears.
        refreshContent();
    }

    @MainThread
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    //------------------------------------------------------------------------
    // DataListener
    //------------------------------------------------------------------------

    @MainThread
    @Override
    public final void onDataChanged(final DataSource source, @NonNull final QuoteField field)
    {
        if (source instanceof Quote2)
        {
            applyData(field, (Quote2)source);
        }
    }

    //------------------------------------------------------------------------
    // Apply theme
    //------------------------------------------------------------------------

    public final void applyColorTheme(final ColorTheme theme)
    {
        final ViewHolderRefs holder = this.holder;

        if (holder.symbolView != null)
        {
            holder.symbolView.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        }

        if (holder.nameView != null)
        {
            holder.nameView.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
        }
    }

    @MainThread
    public final void onLanguageChanged(@NonNull final Language lang)
    {
        // Without a quote, a new Quote2(null) is used so the name label is still refreshed. Of the
        // shown fields, only Name reads the language.
        final Quote2 quote = this.quote != null ? this.quote : new Quote2(null);
        applyData(QuoteField.Name, quote);
    }

    // ---------------------------------------------------------------------------
    // ------- Data Cache
    // ---------------------------------------------------------------------------

    public void setDataContext(@Nullable final Quote2 quote)
    {
        // Setting the same quote keeps the registration and only refreshes the labels.
        final DataSource oldQuote = this.quote;
        if (oldQuote != quote)
        {
            if (oldQuote != null)
            {
                oldQuote.removeListener(this);
                this.quote = null;
            }

            if (quote != null)
            {
                this.quote = quote;

                synchronized (fields)
                {
                    if (fields.size() > 0)
                    {
                        // The list is rebuilt for every new quote, and its order matters.
                        // refreshContent applies fields in this order, so NetChg, listed after
                        // Nominal, styles the nominal label after its text is set.
                        fields.clear();
                    }

                    fields.add(QuoteField.Symbol);
                    fields.add(QuoteField.Exchange);
                    fields.add(QuoteField.Name);
                    fields.add(QuoteField.Nominal);
                    fields.add(QuoteField.NetChg);
                    fields.add(QuoteField.PctChg);
                }

                // Registration takes the whole list, so the quote reports changes for exactly
                // these six fields.
                this.quote.addListeners(this, fields);
            }
        }

        // Also runs when the quote became null. fields keeps its last list, so the labels are
        // refilled from an empty Quote2("").
        refreshContent();
    }

    /** Shows the quote's values again (ViewUpdateTask 5). */
    public final void updateView()
    {
        refreshContent();
    }

    @AnyThread
    @Override
    public final void refreshContent()
    {
        final Quote2 data = this.quote != null ? this.quote : new Quote2("");

        // enabled is cleared before the replay, so the NetChg case passes false for the nominal
        // label during a full refresh. Updates arriving through onDataChanged pass whatever
        // enabled holds at that moment.
        enabled = false;
        synchronized (fields)
        {
            for (final QuoteField field : fields)
            {
                applyData(field, data);
            }
        }
        UiUtil.post(new DispatchRunnable(1, this));
    }

    public final void applyData(@NonNull final QuoteField key, @Nullable final Quote2 data)
    {
        // A None key or a null quote leaves every label untouched.
        if (key == QuoteField.None)
        { /* nothing */ }
        else if (data == null)
        { /* nothing */ }
        else switch (key)
        {
            case Symbol:
                setText(holder.symbolView, ValueFormatter.format(FormatType.FormatSymbol, data.code));
                break;

            case Exchange:
                // The exchange is derived from the quote code rather than read from the quote. It
                // is passed with its text as the styling object.
                final Exchange exchange = UiUtil.dataSourceFor(data.code);
                setTextWithObject(holder.exchangeView, ValueFormatter.formatSource(exchange, true),
                        TextStyle.Exchange, exchange);
                break;

            case Name:
                // Name text in the language held by settingsA.
                setText(holder.nameView, data.text(settingsA.language));
                break;

            case Nominal:
                setText((TextView) holder.nominalView, ValueFormatter.format(FormatType.Nominal, data.nominal));
                break;

            case NetChg:
                // One net change value drives three labels. It sets its own label's text, and it
                // is passed to setTextNumber with UpDownVal for the percentage label (always
                // false) and the nominal label (enabled).
                final double chg = data.netChg;
                setTextWithObject((TextView) holder.netChgView,
                        ValueFormatter.format(FormatType.NetChg, chg),
                        TextStyle.UpDownVal, chg);
                setTextNumber((TextView) holder.pctChgView, TextStyle.UpDownVal, chg, false);
                setTextNumber((TextView) holder.nominalView, TextStyle.UpDownVal, chg, enabled);
                break;

            case PctChg:
                setText((TextView) holder.pctChgView, ValueFormatter.format(FormatType.PctChg, data.pctChg));
                break;

            default:
                break;
        }
    }

    @Override
    public final void onLayoutChanged()
    {
        final ViewHolderRefs holder = this.holder;

        // Ids are read before any view moves. A missing view gives 0, which then becomes the
        // RIGHT_OF anchor.
        int symbolId = holder.symbolView != null ? holder.symbolView.getId() : 0;
        int exchangeId = holder.exchangeView != null ? holder.exchangeView.getId() : 0;

        final boolean split = layoutMode == 1;

        if (holder.symbolView != null)
        {
            // A view can have only one parent, so the symbol is removed from its current row
            // before being added to the other.
            final ViewGroup oldParent = (ViewGroup) holder.symbolView.getParent();
            if (oldParent != null)
            {
                oldParent.removeView(holder.symbolView);
            }

            // Split puts the symbol in the upper row; otherwise it goes in the lower row. Both
            // rows must be RelativeLayouts for this cast and the LayoutParams cast below.
            final ViewGroup parent = (RelativeLayout) (split ? holder.upperView : holder.lowerView);
            if (parent != null)
            {
                parent.addView(holder.symbolView);
            }

            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.symbolView.getLayoutParams();
            // Both rules are removed first so only the one added below applies. For example,
            // layoutMode 1 places the symbol right of the exchange label, while layoutMode 0
            // centers it.
            lp.removeRule(RelativeLayout.RIGHT_OF);
            lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            if (split)
            {
                lp.addRule(RelativeLayout.RIGHT_OF, exchangeId);
            }
            else
            {
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            holder.symbolView.setLayoutParams(lp);
        }

        if (holder.nameView != null)
        {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.nameView.getLayoutParams();
            lp.removeRule(RelativeLayout.RIGHT_OF);
            // In split mode the name follows the symbol. Otherwise it sits right of the exchange
            // label.
            lp.addRule(RelativeLayout.RIGHT_OF, split ? symbolId : exchangeId);

            holder.nameView.setLayoutParams(lp);
        }

        // INVISIBLE rather than GONE, so the price labels keep their space in the compact
        // arrangement.
        final int visibility = split ? View.VISIBLE : View.INVISIBLE;

        if (holder.nominalView != null) holder.nominalView.setVisibility(visibility);
        if (holder.netChgView != null) holder.netChgView.setVisibility(visibility);
        if (holder.pctChgView != null) holder.pctChgView.setVisibility(visibility);

    }

    /** applyColorTheme under the name the chart screen uses. */
    public final void applyTheme(final ColorTheme theme)
    {
        applyColorTheme(theme);
    }

    /** onLanguageChanged under the name the chart screen uses. */
    public final void applyLanguage(final Language lang)
    {
        onLanguageChanged(lang);
    }
}
