package app.quote.rows;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.ui.base.ListCellHolder;
import app.ui.binding.ViewBinder;
import app.ui.binding.ViewHolder;
import app.ui6.DataSource;
import app.res.ColorIds;
import app.res.ViewIds;
import app.quote3.ActionClickListener;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.lang.Language;

import java.util.ArrayList;

/**
 * Row ViewHolder for the quote list. Displays one quote row (name, price and a selectable
 * other column). Binds and unbinds itself from a {@link Quote2} data source, updating
 * per-field on quote changes.
 */
public final class QuoteViewHolder extends ListCellHolder {
    /** Cached views for this row. */
    public final ViewHolder views = new ViewHolder((ViewBinder) null);

    // data
    public Quote2 quote;

    // selected column
    public QuoteField selectedField = QuoteField.None;

    // list mode
    public IndexType mode = IndexType.None;

    // observed fields and the choices for the other column
    public final ArrayList<QuoteField> columns = new ArrayList<>();
    public final ArrayList<QuoteField> options = new ArrayList<>();

    /**
     * Any of the looked-up views may be null when the layout lacks that id, so every later use
     * checks for null first. Columns and options are built here with the initial None mode.
     */
    public QuoteViewHolder(View itemView) {
        super(itemView);

        views.otherButton = (CustButton) itemView.findViewById(ViewIds.btn_Other);
        views.nameLabel = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        views.otherLabel = (TextView) itemView.findViewById(ViewIds.lbl_Other);
        views.priceLabel = (TextView) itemView.findViewById(ViewIds.lbl_Price);
        views.separator = itemView.findViewById(ViewIds.viewSep);
        if (null != views.otherButton) {
            // The click listener is attached only when the layout has the other button.
            views.otherButton.setOnClickListener(new ActionClickListener(10, this));
        }
        // columns
        rebuildColumns();

        // options
        rebuildOptions();
    }

    // rebuilds the choices for the other column; cases are IndexType ordinals
    public final void rebuildOptions() {
        // Locked on the list itself so a rebuild cannot interleave with another rebuild of the
        // same list.
        synchronized (options) {
            if (options.size() > 0) {
                options.clear();
            }
            switch (mode.ordinal()) {
                case 3:
                    options.add(QuoteField.Value);
                    break;
                case 1:
                case 2:
                    options.add(QuoteField.NetChg);
                    options.add(QuoteField.PctChg);
                    options.add(QuoteField.TradeDate);
                    break;
                case 0:
                    options.add(QuoteField.AFEFundFlow);
                    options.add(QuoteField.NetChg);
                    options.add(QuoteField.PctChg);
                    options.add(QuoteField.Value);
                    options.add(QuoteField.TradeDate);
                    break;
                default:
                    break;
            }
            // Keeps selectedField either one of the current options, or None when the mode offers
            // none. For example, switching to the mode with ordinal 3 leaves only Value, so a
            // previous NetChg selection becomes Value.
            if (QuoteField.None == selectedField || !options.contains(selectedField)) {
                selectedField = (options.size() > 0 ? options.get(0) : QuoteField.None);
            }
        }
    }

    // rearm the columns for registration...
    public final void rebuildColumns() {
        // This order is both the set of fields the quote is observed for and the order refresh
        // redraws them in.
        synchronized (columns) {
            if (columns.size() > 0) {
                columns.clear();
            }
            columns.add(QuoteField.Symbol);
            columns.add(QuoteField.LongName);
            columns.add(QuoteField.Nominal);
            columns.add(QuoteField.PctChg);
            columns.add(QuoteField.NetChg);
            columns.add(QuoteField.TradeDate);
            columns.add(QuoteField.Value);
            columns.add(QuoteField.AFEFundFlow);
        }
    }

    /**
     * Attaches a new data source to this holder and populates it with data.
     * <p>
     * This holder acts as an observer for the data source. It will be
     * unregistered from the previous data source before the new one is registered.
     *
     * @param dp   The new data source.
     * @param type The list mode.
     */
    public final void bind(Quote2 dp, IndexType type) {
        // unbind
        if (quote != null) {
            // The holder unregisters from the old quote first, so a recycled row no longer
            // receives its callbacks.
            quote.removeObserver(this);
            quote = null;
        }
        // The mode must be set before rebuildOptions, which reads it. Options are rebuilt only
        // when a quote is given.
        mode = type;

        if (dp != null) {
            quote = dp;

            rebuildColumns();
            rebuildOptions();

            // The observer is registered with the freshly rebuilt column list.
            quote.addObserver(this, columns);// observing..
        }
        // Runs even without a quote, so the row is redrawn from an empty placeholder.
        refresh();
    }

    /************************************** UI Refresh **********************************************/

    /**
     * Updates a field based on the field type; cases are QuoteField ordinals.
     *
     * @param field quote field
     * @param quote quote data
     */
    /** Shows a field of the row's own quote (nothing without one). */
    public final void updateField(QuoteField field) {
        if (this.quote != null) {
            updateField(field, this.quote);
        }
    }

    public final void updateField(QuoteField field, Quote2 quote) {
        // Nothing is drawn for a null quote or the None field.
        if (null == quote || QuoteField.None == field) {
            return;
        }
        switch (field.ordinal()) {
            case 184:
                showPlainText(views.nameLabel, quote.getLongName(cellState.language));
                break;
            case 223:
                // The price's up/down style follows pctChg, not nominal.
                updateDoubleValue(views.priceLabel, ValueFormatter.format(FormatType.FormatIndexNominal, quote.nominal), TextStyle.StyleUpDown, quote.pctChg, true);
                break;
            case 227:
                // A pctChg change also re-renders the price, because the price colour depends on
                // it. While pendingFlag is set the other label keeps the plain colour applied in
                // onState.
                if (!pendingFlag) {
                    updateValueColor(views.otherLabel, TextStyle.PctChg, quote.pctChg, false);
                    updateField(QuoteField.Nominal, quote);
                }
                break;
            case 377:
                // Fund flow takes over the price label only in HSI_Industry mode.
                if (mode == IndexType.HSI_Industry) {
                    updateDoubleValue(views.priceLabel, ValueFormatter.format(FormatType.FormatAFEFF, quote.afeFundFlow), TextStyle.StyleUpDown, quote.afeFundFlow, true);
                    if (!pendingFlag) {
                        updateValueColor(views.otherLabel, TextStyle.PctChg, quote.afeFundFlow, false);
                    }
                }
                break;
            default:
                break;
        }
        // The other label shows only the selected field. A selected field with no case below
        // clears the label to an empty string.
        if (field == selectedField) {
            String text = "";
            switch (field.ordinal()) {
                case 226:
                    text = ValueFormatter.format(FormatType.IndexNChg, quote.netChg);
                    break;
                case 377:
                    text = ValueFormatter.format(FormatType.FormatAFEFF, quote.afeFundFlow);
                    break;
                case 195:
                    text = ValueFormatter.formatDate(FormatType.TradeDate, quote.tradeDate);
                    break;
                case 227:
                    text = ValueFormatter.format(FormatType.PctChg, quote.pctChg);
                    break;
                case 251:
                    text = ValueFormatter.format(FormatType.Turnover, quote.turnover);
                    break;
                default:
                    break;
            }
            showPlainText(views.otherLabel, text);
        }
    }

    /**
     * Refreshes the UI with data from the attached data source.
     */
    public final void refresh() {
        autoFit = false;
        Quote2 q = (quote != null ? quote : new Quote2(""));
        // Holds the same lock as rebuildColumns, so the list cannot change while it is being
        // iterated.
        synchronized (columns) {
            for (QuoteField column : columns) {
                updateField(column, q);
            }
        }
        UiUtil.post(new androidx.emoji2.text.w_2(12, this));
    }

    /**
     * Callback for when a field in the attached data source changes.
     *
     * @param dt    The data source that changed
     * @param field The field that was changed
     */
    @Override
    public final void onQuoteChanged(DataSource dt, QuoteField field) {
        // Changes from any source other than the bound quote are ignored, so a recycled row does
        // not show stale data.
        if (dt instanceof Quote2 && ((Quote2) dt).equals(quote)) {
            updateField(field, (Quote2) dt);
        }
    }

    @Override
    public final void onAction(Language LID) {
        // A full refresh redraws every column, including text that depends on the language.
        refresh();
    }

    /**
     * Applies theme-aware background/text colours.
     *
     * @param theme active theme
     */
    @Override
    public final void onState(ColorTheme theme) {
        if (null != cellView) {
            cellView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        if (null != views.nameLabel) {
            views.nameLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (null != views.separator) {
            views.separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }
        // Only in pending mode does the other label take the plain text colour. Otherwise
        // updateValueColor colours it by value.
        if (pendingFlag && null != views.otherLabel) {
            views.otherLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
    }

    public static final int ZERO = 0;

}
