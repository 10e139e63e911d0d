/*
 * Shows one quote as a list row and keeps it current as the quote changes. setSource subscribes
 * the holder to a Quote2 for the fields in columns and then draws every column through refreshAll.
 * Each later onDataChanged redraws only the field that changed, and only if the source is still
 * the bound one. applyValue routes each field to its view. When the field matches highlightColumn,
 * it also writes that field's value into the "other" view. The columns list is cleared and
 * refilled by resetColumns and read by refreshAll, so both work under a lock on the list.
 */
package app.equity;

import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.lang.Language;
import app.order.ui2.ClickDispatcher;
import app.quote.Quote2;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui4.RunnableDispatcher;
import app.ui5.ViewClickListener;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

/**
 *---------------------------------------------------------------------------
 * Value row content holder (6-column)
 *
 */

public final class QuoteRowHolder extends ListCellHolder
{
    public final static int DEFAULT_FLAGS = 0;
    
    public final RowViews views;
    /**
     * Holds the fields the row subscribes to and redraws. It is locked whenever it is rebuilt or
     * walked.
     */
    public final ArrayList<QuoteField> columns;
    public final ArrayList<QuoteField> flashColumns;
    /**
     * Chooses which field is also shown in the "other" view. With None, the net change is written
     * there directly instead.
     */
    public QuoteField highlightColumn;
    /**
     * Holds the quote the row is subscribed to, or null when the row is unbound. It is changed
     * only through setSource, so that unsubscribe and subscribe stay paired.
     */
    public Quote2 source;

    public QuoteRowHolder(View row)
    {
        // initialize properties
        super(row);
        this.views = new RowViews(0);
        this.columns = new ArrayList<QuoteField>();
        this.flashColumns = new ArrayList<QuoteField>();
        this.highlightColumn = QuoteField.None;
        this.source = null;

        // Bind main views
        views.priceButton = (Button)row.findViewById(ViewIds.btn_Price);
        views.otherButton = (CustButton)row.findViewById(ViewIds.btn_Other);
        views.exchgView = (TextView)row.findViewById(ViewIds.txt_Exchg);
        views.nameView = (TextView)row.findViewById(ViewIds.txt_Name);
        views.symbolView = (TextView)row.findViewById(ViewIds.txt_Symbol);
        views.otherView = (TextView)row.findViewById(ViewIds.txt_Other);
        views.priceView = (TextView)row.findViewById(ViewIds.txt_Price);
        views.separatorView = row.findViewById(ViewIds.viewSep);
        views.backgroundView = row.findViewById(ViewIds.viewBG);

        // Setup views
        if (views.priceButton != null)
            if (NetworkChecker.isOrderEnabled())
                views.priceButton.setOnClickListener(new ViewClickListener(7, this));
            else
                views.priceButton.setClickable(false);

        if (views.otherButton != null)
            views.otherButton.setOnClickListener(new ClickDispatcher(9, this));

        if (views.backgroundView != null)
            h_2.setCornerRadius(views.backgroundView, UiUtil.toPixels(15));

        // Fills columns before any source is bound, so that refreshAll has fields to walk even
        // when source is null.
        resetColumns();
        synchronized (flashColumns)
        {
            flashColumns.clear();
            flashColumns.add(QuoteField.PctChg);
            flashColumns.add(QuoteField.NetChg);
            flashColumns.add(QuoteField.Value);
        }
    }

    /**
     * Apply value
     */
    /** Draws one field of the row's quote again (after the highlighted column changed). */
    public final void showField(QuoteField column) {
        applyValue(column, this.source);
    }

    /**
     * Draws one field of quote q into its view. A null quote or the None field does nothing, and
     * fields with no case below draw nothing in the first switch. A field equal to highlightColumn
     * is also drawn into otherView by the second block.
     */
    public final void applyValue(QuoteField column, Quote2 q)
    {
        if (q == null || column == QuoteField.None)
            return;

        // Select text style
        TextStyle numberStyle = TextStyle.PctChg;
        TextStyle upDownStyle = TextStyle.StyleUpDown;

        // Apply update; cases are QuoteField ordinals
        RowViews views = this.views;
        switch (column.ordinal())
        {
        case 184:
            {
                String symbol = ValueFormatter.formatText(FormatType.FormatSymbol, q.symbol);
                showPlainText(views.symbolView, symbol);

                DataSource exchg = UiUtil.getDataSource(q.symbol);
                String exchgStr = ValueFormatter.formatExchange(exchg, false);
                showValueNoFlag(views.exchgView, exchgStr, TextStyle.Exchange, exchg);
                break;
            }

        case 226:
            // Net change goes straight to otherView only when no update is pending and no other
            // field owns that view through the highlight.
            if (!pendingFlag && (this.highlightColumn == QuoteField.None || this.highlightColumn == column))
                showDoubleValue(views.otherView, numberStyle, q.netChange, false);
            // A net-change update also redraws the nominal price. That price is styled by
            // pctChange, so both move together.
            applyValue(QuoteField.Nominal, q);
            break;

        case 188:
            {
                String textStr = q.getName(ListCellHolder.cellState.language);
                showPlainText(views.nameView, textStr);
                break;
            }

        case 223:
            {
                String numberStr = ValueFormatter.formatValue(FormatType.Nominal, q.nominal);
                showValue(views.priceView, numberStr, upDownStyle, q.pctChange, true);
                break;
            }
        }

        // Show the value of the highlighted column in the other view
        if (column == this.highlightColumn)
        {
            String valueStr = null;
            double value = Double.NaN;
            TextStyle style = TextStyle.None;
            // Chooses the styles by the shared pendingFlag. While it is set, every highlighted
            // value uses the up/down style. Otherwise net and percent change keep the
            // percent-change style, and turnover gets TextStyle.None.
            if (pendingFlag)
                numberStyle = upDownStyle;
            else
                upDownStyle = style;

            switch (column.ordinal())
            {
            case 226:
                valueStr = ValueFormatter.formatValue(FormatType.NetChg, q.netChange);
                value = q.netChange;
                style = numberStyle;
                break;

            case 227:
                valueStr = ValueFormatter.formatValue(FormatType.PctChg, q.pctChange);
                value = q.pctChange;
                style = numberStyle;
                break;

            case 251:
                valueStr = ValueFormatter.formatValue(FormatType.Turnover, q.turnover);
                // Turnover text is paired with a different number for colouring: netChange while
                // pending, otherwise q.value.
                if (pendingFlag)
                    value = q.netChange;
                else
                    value = q.value;
                style = upDownStyle;
                break;
            }
            // A highlighted field with no case here is shown as an empty string with style None
            // and a NaN value.
            if (valueStr == null)
                valueStr = "";
            showValue(views.otherView, valueStr, style, value, true);
        }
    }


    /**
     * Repaints the row for the current colour theme. Text colours are set directly, and the button
     * and background view get state backgrounds.
     */
    @Override
    public final void onState(ColorTheme t)
    {
        // Apply theme colors to the cell
        RowViews views = this.views;
        if (views.nameView != null) 
            views.nameView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        if (views.symbolView != null) 
            views.symbolView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));    

        if (views.separatorView != null)
            views.separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        if (views.priceButton != null)
            h_2.setStateBackgroundColor(views.priceButton, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
        if (views.backgroundView != null)
            h_2.setStateBackgroundColor(views.backgroundView, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW), 4);
    }

    /**
     * Rebuilds columns with the six fixed fields in a fixed order. refreshAll draws them in that
     * order, so the symbol and name are drawn before the prices.
     */
    public final void resetColumns()
    {
        // Reset columns
        synchronized (columns)
        {
            this.columns.clear();
            this.columns.add(QuoteField.Symbol);
            this.columns.add(QuoteField.LongName);
            this.columns.add(QuoteField.Nominal);
            this.columns.add(QuoteField.PctChg);
            this.columns.add(QuoteField.NetChg);
            this.columns.add(QuoteField.Value);
        }
    }

    /**
     * Bind the row to a quote source
     */
    public final void setSource(Quote2 q)
    {
        // The old source is unsubscribed before the new one is subscribed, so the holder never
        // listens to two quotes. Passing the same quote again skips this block.
        if (this.source != q)
        {
            if (this.source != null)
            {
                this.source.unsubscribe(this);
                this.source = null;
            }
            if (q != null)
            {
                this.source = q;
                resetColumns();
                this.source.subscribe(this, this.columns);
            }
        }
        // The row is redrawn on every call, including when the quote is unchanged or null.
        refreshAll();
    }
    
    /**
     * Refresh all columns from the current source.
     */
    public final void refreshAll()
    {
        // Clears autoFit before redrawing. The task posted below runs on the UI thread after all
        // the columns have been applied.
        this.autoFit = false;
        // With no source bound, an empty Quote2 is drawn instead, so the row is blanked rather
        // than left showing the old values.
        Quote2 q = (this.source != null) ? this.source : new Quote2("");

        // The lock keeps resetColumns from clearing the list while it is being walked.
        synchronized (this.columns)
        {
            // Apply value update for all columns
            for (final QuoteField column : this.columns)
                applyValue(column, q);
        }

        // Post a follow-up task to the UI thread
        UiUtil.runOnUiThread(new RunnableDispatcher(13, this));
    }

    @Override
    public final void onDataChanged(app.ui6.DataSource src, QuoteField tag)
    {
        // Sources that are not a Quote2 are ignored.
        Quote2 q = null;
        if (src instanceof Quote2)
             q = (Quote2)src;
        else
            return;

        // Updates from a quote the row has since been unbound from are dropped, so they cannot
        // overwrite the current values.
        if (q.equals(this.source))
            applyValue(tag, q);
    }

    @Override
    public final void onAction(Language lang)
    {
        refreshAll();
    }
}
