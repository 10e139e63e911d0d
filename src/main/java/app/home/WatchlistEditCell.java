/*
 * Draws one row of the watchlist edit table: a symbol with its exchange, a name, and a checkbox
 * image picked from selected. bindQuote drops any earlier quote subscription and subscribes the
 * cell to Symbol and LongName of the new quote. refresh then redraws every listed column through
 * updateColumn, and later onDataChanged calls redraw one column, but only for the bound quote.
 */
package app.home;

import android.support.v4.media.f_2;
import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.lang.Language;
import app.quote.Quote2;
import app.options.ItemHolder;
import app.res.ColorIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui6.UiUpdateTask;

import java.util.ArrayList;

public final class WatchlistEditCell extends ListCellHolder {

    public final ItemHolder cellViews = new ItemHolder((Object) null);
    /**
     * Fields subscribed and redrawn; empty until the first non-null bindQuote, so refresh draws
     * nothing before then; bindQuote and refresh touch it only under its lock.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<>();

    public Quote2 quote = null;
    /**
     * Set by the table before each bind; makes updateColumn show the exchange as DataSource.Local
     * and fall back to a lookup by key.
     */
    public boolean localProfile = false;
    /**
     * Picks the enabled or disabled checkbox image; the table sets it and posts the matching
     * image.
     */
    public boolean selected = false;

    /**
     * The holder's generic slots take this cell's views: actionView the name label, extraView the
     * symbol label, titleView the exchange label, which updateColumn and onLanguageChanged read
     * back.
     */
    public WatchlistEditCell(View view) {
        super(view);

        cellViews.contentView = view.findViewById(ViewIds.viewColor);
        cellViews.actionView = view.findViewById(ViewIds.lblName);
        cellViews.extraView = view.findViewById(ViewIds.lblSymbol);
        cellViews.titleView = view.findViewById(ViewIds.lblExchg);
        cellViews.footerView = view.findViewById(ViewIds.imgDrag);
        cellViews.rowView = view.findViewById(ViewIds.imgCheckBox);
    }

    /**
     * Recolors the two labels, skipping any the layout lacked, and reposts the checkbox image for
     * the current selected value.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        final TextView nameView = (TextView) cellViews.actionView;
        if (nameView != null) {
            nameView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        final TextView symbolView = (TextView) cellViews.extraView;
        if (symbolView != null) {
            symbolView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        }

        final int imgResId = UiUtil.getDrawableId(selected ? ColorIds.IMG_BTN_CLICK_ENABLE_N
                : ColorIds.IMG_BTN_CLICK_DISABLE_N);
        UiUtil.runOnUi(new UiUpdateTask(imgResId, 3, this));
    }

    @Override
    public final void onAction(Language language) {

    }

    /**
     * The equals check drops notifications from any other quote, so a reused cell redraws only for
     * the one it is bound to.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource dataSource, QuoteField field) {
        if (dataSource instanceof Quote2) {
            final Quote2 quoteData = (Quote2) dataSource;
            if (quoteData.equals(quote)) {
                updateColumn(field, quoteData);
            }
        }
    }

    /**
     * Unsubscribing first stops a previously bound quote from updating this cell once it shows
     * another row; a null argument only detaches and redraws.
     */
    public final void bindQuote(Quote2 tradeQuote) {
        if (quote != null) {
            quote.unsubscribe(this);
            quote = null;
        }

        if (tradeQuote != null) {
            quote = tradeQuote;

            // Clearing before adding keeps the list at exactly two fields across repeated binds.
            synchronized (columns) {
                if (columns.size() > 0) {
                    columns.clear();
                }

                columns.add(QuoteField.Symbol);
                columns.add(QuoteField.LongName);
            }

            quote.subscribe(this, columns);
        }
        refresh();
    }

    /**
     * A None field or null quote leaves the views as they are; fields without a branch are
     * ignored.
     */
    public final void updateColumn(QuoteField field, Quote2 tradeQuote) {
        if (field == QuoteField.None || tradeQuote == null) {
            return;
        }

        final ItemHolder holder = cellViews;
        final TradeSessionState tradeState = cellStyle;
        final String symbol2 = tradeQuote.symbol;

        switch (field.ordinal()) {
            case 184:
                final String nameValue = tradeState.getNameOverride(symbol2);
                final String nameText = ValueFormatter.format(FormatType.FormatSymbol, nameValue);
                showPlainText((TextView) holder.extraView, nameText);

                // The exchange source comes from the symbol unless the cell belongs to a local
                // profile.
                DataSource dataSrc = UiUtil.getDataSource(symbol2);
                if (localProfile) {
                    dataSrc = DataSource.Local;
                }
                final String exchgText = ValueFormatter.formatExchange(dataSrc, true);
                showValueNoFlag(holder.titleView, exchgText, TextStyle.Exchange, dataSrc);
                break;
            case 188:
                final AppConfig settings = cellState;
                String lastValue = tradeQuote.getValue(settings.language);
                // When f_2.isNullOrEmpty holds for the quote's value, the text comes from the session state
                // instead: by key for local profiles, formatted otherwise.
                if (f_2.isNullOrEmpty(lastValue)) {
                    if (localProfile) {
                        lastValue = tradeState.getValueByKey(settings.language, symbol2);
                    } else {
                        lastValue = tradeState.getFormattedValue(symbol2, settings.language, true);
                    }
                }
                showPlainText((TextView) holder.actionView, lastValue);
                break;
            default:
                break;
        }
    }

    /**
     * With no bound quote a newly built Quote2 is passed, so updateColumn's null check does not
     * skip the redraw.
     */
    public final void refresh() {
        autoFit = false;
        Quote2 tradeQuote = quote;
        if (tradeQuote == null) {
            tradeQuote = new Quote2("");
        }

        synchronized (columns) {
            for (QuoteField field : columns) {
                updateColumn(field, tradeQuote);
            }
        }

        UiUtil.runOnUi(new w_2(6, this));
    }
}
