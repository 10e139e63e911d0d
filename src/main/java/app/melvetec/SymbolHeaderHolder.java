/*
 * Header cell for one SymbolInfo that shows its symbol, its long name in the current language, a
 * fixed exchange label and its first trade date. setQuote moves the listener from the old
 * SymbolInfo to the new one, renders each field in symbolFields through updateField and posts a
 * relayout. After that, onValueUpdated repaints single fields, but only for updates from the
 * SymbolInfo currently shown. With no SymbolInfo set, an empty one built from Integer.MIN_VALUE is
 * rendered instead, so every field is still written.
 */
package app.melvetec;

import android.view.View;
import android.widget.TextView;

import app.options.CellViews;
import app.res.ColorIds;
import core.RelayoutTask;
import app.res.StringIds;
import app.res.ViewIds;
import app.ui6.DataSource;
import app.lang.Language;
import marketdata.SymbolInfo;
import app.data2.ColorTheme;
import model.MarketType;
import app.data2.QuoteField;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;

import java.util.ArrayList;

public final class SymbolHeaderHolder extends ListCellHolder
{
    public static final int NONE = 0;

    /**
     * The label fields are used under other names; see the constructor.
     */
    public final CellViews views                     = new CellViews((Object) null);
    public final ArrayList<QuoteField> symbolFields  = new ArrayList<>();
    /**
     * The SymbolInfo being shown; null when none is set.
     */
    public SymbolInfo quote                          = null;

    public SymbolHeaderHolder(View view) {
        super(view);
        // Fields are reused under unrelated names: netChgLabel holds the first trade date,
        // priceLabel the long name, nameLabel the exchange and pctChgLabel the symbol. updateField
        // and onThemeChanged address them by that mapping.
        views.netChgLabel = (TextView) view.findViewById(ViewIds.lbl_FirstTradeDate);
        views.priceLabel  = (TextView) view.findViewById(ViewIds.lbl_Name);
        views.nameLabel   = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        views.pctChgLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        views.background  = view.findViewById(ViewIds.viewSep);
        resetFields();
    }

    /**
     * Sets the symbol info to display.
     *
     */
    public final void setQuote(SymbolInfo toSet)
    {
        // Unlisten data source
        if (quote != null) {
            // The old source stops calling back before it is dropped.
            quote.removeListener(this);
            quote = null;
        }

        if (toSet != null) {
            quote = toSet;
            // Fields are reset before addListener, so registration always uses the standard four.
            resetFields();
            quote.addListener(this, symbolFields);
        }

        autoFit = false;

        // With no SymbolInfo, one built from Integer.MIN_VALUE is rendered instead, so the labels
        // are overwritten rather than left showing the previous symbol.
        final SymbolInfo info = (quote != null) ? quote : new SymbolInfo(Integer.MIN_VALUE);
        synchronized (symbolFields) {
            for (QuoteField field : symbolFields) {
                updateField(field, info);
            }
        }
        // A relayout task is posted after the labels have been written.
        UiUtil.post(new RelayoutTask(14, this));
    }

    // ==========================================================================
    // Additional methods
    // ==========================================================================

    /**
     * Resets the list of fields to listen to.
     *
     */
    public final void resetFields()
    {
        synchronized (symbolFields) {
            // The list always ends up with the same four fields in this order. PageNo has no case
            // in updateField, so updates for it change nothing here.
            if (symbolFields.size() > 0) { symbolFields.clear(); }
            symbolFields.add(QuoteField.Symbol);
            symbolFields.add(QuoteField.LongName);
            symbolFields.add(QuoteField.PageNo);
            symbolFields.add(QuoteField.FirstTradeDate);
        }
    }

    /**
     * Updates information for the specified field.
     *
     */
    public final void updateField(QuoteField field, SymbolInfo info)
    {

        if (field == QuoteField.None) { return; }
        // None and null info are ignored.
        if (info == null) { return; }

        switch (field) {

            case Symbol: {
                final String value = ValueFormatter.formatSymbol(FormatType.FormatSymbol, info.symbol);
                showPlainText(views.pctChgLabel, value);
                // The exchange label ignores info and always shows the BTN_MKT_GM string in the
                // Exchange style with MarketType.PM, so it is rewritten whenever Symbol is.
                showValueNoFlag(views.nameLabel, UiUtil.getString(StringIds.BTN_MKT_GM), TextStyle.Exchange, MarketType.PM);
                break;
            }

            case LongName: {
                // The long name is picked by the language in the shared ListCellHolder.cellState,
                // so it changes only when this field is redrawn.
                showPlainText(views.priceLabel, info.longName.get(ListCellHolder.cellState.language));
                break;
            }

            case FirstTradeDate: {
                final String date = ValueFormatter.formatDate(FormatType.TradeDate, info.firstTradeDate);
                showPlainText(views.netChgLabel, date);
                break;
            }
        }
    }

    // ==========================================================================
    // Overridden methods
    // ==========================================================================

    /**
     * Overridden method
     */
    @Override
    public final void onValueUpdated(DataSource source, QuoteField field) 
    {
        // Updates are applied only when the source equals the SymbolInfo shown; with no SymbolInfo
        // set, equals(null) is false and every update is ignored.
        if (source instanceof SymbolInfo) {
            final SymbolInfo data = (SymbolInfo) source;
            // Update only for the current symbol, not all symbols!
            if (data.equals(quote)) {
                updateField(field, data);
            }
        }
    }

    /**
     * Overridden method
     */
    @Override
    public final void onLanguageChanged(Language lang)
    {
        final SymbolInfo info = (quote != null) ? quote : new SymbolInfo(Integer.MIN_VALUE); // Avoid NPE
        // Only Symbol and LongName are redrawn, the two cases that read language-dependent text;
        // the first trade date is left as it is.
        updateField(QuoteField.Symbol, info);
        updateField(QuoteField.LongName, info);
    }

    /**
     * Overridden method
     */
    @Override
    public final void onThemeChanged(ColorTheme theme)
    {
        // Name and trade date labels take the value text color, the symbol label takes the
        // secondary value color and the separator takes the default separator color; the exchange
        // label is not recolored here.
        if (views.priceLabel != null) {
            final int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
            views.priceLabel.setTextColor(color);
        }
        if (views.pctChgLabel != null) {
            final int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
            views.pctChgLabel.setTextColor(color);
        }

        if (views.background != null) {
            final int color = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
            views.background.setBackgroundColor(color);
        }

        if (views.netChgLabel != null) {
            final int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
            views.netChgLabel.setTextColor(color);
        }

    }
    
}
