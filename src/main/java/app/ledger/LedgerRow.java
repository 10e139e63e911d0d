/*
 * Shows one account transaction as a table row: each column field is bound to a cached cell view
 * and redrawn when its data changes. createView stores each cell in viewHolder as the base class
 * builds it, and bindColumn then formats one field into its cell, so cells must be created before
 * binding shows anything. setData subscribes the row to a Transaction for the nine ledger columns
 * and to a Quote2 for the index-type icon. refresh rebinds everything, while the listener,
 * language and theme callbacks rebind only the columns they affect.
 */
package app.ledger;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.lang.Language;

import app.quote.Quote2;

import app.res.StringIds;

import app.table.BaseRowView;
import app.table.RowContext;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.account.Transaction;

import app.ui.click.ViewHolder;

import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

// region LedgerRow
public final class LedgerRow extends BaseRowView implements DataListener {
    /**
     * Current data source; refresh binds a blank placeholder while it is null.
     */
    public Transaction transaction = null;
    public Quote2 detail = null;
    public final ViewHolder viewHolder = new ViewHolder(null);
    /**
     * Fields bound from detail; only IndexType is handled in refresh.
     */
    public final ArrayList<QuoteField> indexColumns = new ArrayList<>();
    /**
     * Fields bound from transaction, in the order refresh binds them; the same list is passed to
     * addListener, so it also sets which column changes reach onColumnChanged.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<>();

    public LedgerRow(Activity activity, ViewGroup parent) {
        super(activity, parent);

        indexColumns.clear();
        indexColumns.add(QuoteField.IndexType);

        columns.clear();
        columns.add(QuoteField.TradeDate);
        columns.add(QuoteField.SettleDate);
        columns.add(QuoteField.RefNo);
        columns.add(QuoteField.StockCode);
        columns.add(QuoteField.TrType);
        columns.add(QuoteField.Qty);
        columns.add(QuoteField.Description);
        columns.add(QuoteField.Deposit);
        columns.add(QuoteField.Withdraw);
    }

    /**
     * Detaches the row from both sources by passing nulls to setData, without redrawing.
     */
    @Override
    public final void finalize() throws Throwable {
        this.setData(null, null, false);
        super.finalize();
    }

    /**
     * Rebinds only TrType and Description, the two columns whose text comes from string resources
     * or the current language setting.
     */
    @Override
    public final void onSelectionChanged(Language base) {
        bindColumn(QuoteField.TrType, transaction);
        bindColumn(QuoteField.Description, transaction);
    }

    /**
     * Formats one field of data into its cached cell; a null data or QuoteField.None does nothing.
     */
    public final void bindColumn(QuoteField column, Transaction data) {
        if ((data == null) || (column == QuoteField.None)) return;

        // When the transaction is flagged empty, the two dates, stock code and type label are
        // blanked, while reference, quantity, description and both amounts are still formatted
        // from the data.
        final boolean emptyData = data.empty;

        switch (column) {
            case TradeDate:
                setCellText(viewHolder.tradeDate, (emptyData) ? "" : ValueFormatter.formatDate(FormatType.Date, data.tradeDate));
                break;
            case SettleDate:
                setCellText(viewHolder.settleDate, (emptyData) ? "" : ValueFormatter.formatDate(FormatType.Date, data.settleDate));
                break;
            case StockCode:
                setCellText(viewHolder.stockCode, (emptyData) ? "" : data.stockCode);
                break;
            case RefNo:
                setCellText(viewHolder.refNo, data.refNo);
                break;
            case Qty:
                setCellText(viewHolder.qty, ValueFormatter.formatNumber(FormatType.FormatQty, data.qty));
                break;
            case Deposit:
                // Amounts go through setCellValue with the raw number as well as the text, so the
                // cell style can depend on the value.
                setCellValue(viewHolder.deposit, ValueFormatter.formatNumber(FormatType.Deposit, data.deposit), TextStyle.StyleDownOnly, data.deposit);
                break;
            case Withdraw:
                setCellValue(viewHolder.withdraw, ValueFormatter.formatNumber(FormatType.Withdraw, data.withdraw), TextStyle.StyleDownOnly, data.withdraw);
                break;
            case Description:
                // Description text is chosen for the language in the base class settings at bind
                // time, so a language switch needs a rebind (see onSelectionChanged).
                setCellText(viewHolder.description, data.description.getText(settings.language));
                break;
            case TrType:
                String typeLabel = "";
                if (!emptyData) {
                    // Maps the transaction type to its label resource
                    int labelId;
                    // Several ordinals share a label, for example both 2 and 9 give
                    // LBL_TRANSTYPE_HOLD, and 14 to 19 plus 26 and 27 all give
                    // LBL_TRANSTYPE_ENTITLEMENT.
                    switch (IntEnums.ordinal(data.transType)) {
                        case 1:
                        case 8:
                            labelId = StringIds.LBL_TRANSTYPE_DEPOSIT;
                            break;
                        case 2:
                        case 9:
                            labelId = StringIds.LBL_TRANSTYPE_HOLD;
                            break;
                        case 3:
                        case 10:
                            labelId = StringIds.LBL_TRANSTYPE_RELEASE;
                            break;
                        case 4:
                        case 11:
                            labelId = StringIds.LBL_TRANSTYPE_WITHDRAW;
                            break;
                        case 5:
                            labelId = StringIds.LBL_TRANSTYPE_INTEREST_ADJ;
                            break;
                        case 6:
                            labelId = StringIds.LBL_TRANSTYPE_CREDIT_INTEREST;
                            break;
                        case 7:
                            labelId = StringIds.LBL_TRANSTYPE_DEBIT_INTEREST;
                            break;
                        case 12:
                            labelId = StringIds.LBL_TRANSTYPE_CIA_DEPOSIT;
                            break;
                        case 13:
                            labelId = StringIds.LBL_TRANSTYPE_CIA_WITHDRAW;
                            break;
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 26:
                        case 27:
                            labelId = StringIds.LBL_TRANSTYPE_ENTITLEMENT;
                            break;
                        case 20:
                            labelId = StringIds.LBL_TRANSTYPE_RETURN_BORROWING;
                            break;
                        case 21:
                            labelId = StringIds.LBL_TRANSTYPE_SBL_PENALTY;
                            break;
                        case 22:
                            labelId = StringIds.LBL_TRANSTYPE_STOCK_BORROW;
                            break;
                        case 23:
                            labelId = StringIds.LBL_TRANSTYPE_STOCK_RETURN;
                            break;
                        case 24:
                            labelId = StringIds.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
                            break;
                        case 25:
                            labelId = StringIds.LBL_TRANSTYPE_STOCK_LENDING;
                            break;
                        case 28:
                            labelId = StringIds.LBL_TRANSTYPE_PREIODICAL_FEE;
                            break;
                        case 29:
                            labelId = StringIds.LBL_TRANSTYPE_BUY;
                            break;
                        case 30:
                            labelId = StringIds.LBL_TRANSTYPE_SELL;
                            break;
                        case 31:
                        case 32:
                            labelId = StringIds.LBL_TRANSTYPE_MORTGAGE;
                            break;
                        default:
                            // Marks an unmapped ordinal, so the cell is left with the empty label
                            // instead of a lookup.
                            labelId = Integer.MIN_VALUE;
                            break;
                    }
                    if (labelId != Integer.MIN_VALUE) {
                        typeLabel = UiUtil.getString(labelId);
                    }
                }
                setCellText(viewHolder.trType, typeLabel);
                break;
        }
    }

    /**
     * Rebinds every column, substituting placeholder objects for missing data so cells still
     * receive a value, then sets ready to true only after all cells are bound.
     */
    @Override
    public final void refresh() {
        this.ready = false;
        Transaction data = this.transaction;
        if (data == null) data = new Transaction("", Long.MIN_VALUE);

        for (QuoteField key : this.columns) {
            this.bindColumn(key, data);
        }

        this.ready = false;
        Quote2 indexData = this.detail;
        if (indexData == null) indexData = new Quote2("");

        for (QuoteField key : this.indexColumns) {
            // Only IndexType is drawn; it becomes an image cell styled from the quote's indexType.
            switch (key) {
                case IndexType:
                    setCellImage(viewHolder.indexIcon, TextStyle.IndexType, indexData.indexType);
                    break;
            }
        }

        this.ready = true;
    }

    /**
     * Lets the base class build the cell, then keeps it in viewHolder under its column so
     * bindColumn can reach it later; a column not listed here is returned but never cached.
     */
    @Override
    public final View createView(int columns, RowContext context) {
        View view = super.createView(columns, context);

        switch (context.column) {
            case IndexType:
                // The cast assumes the base class builds an ImageView for IndexType and a TextView
                // for every other listed column.
                viewHolder.indexIcon = (ImageView) view;
                break;
            case TrType:
                viewHolder.trType = (TextView) view;
                break;
            case TradeDate:
                viewHolder.tradeDate = (TextView) view;
                break;
            case SettleDate:
                viewHolder.settleDate = (TextView) view;
                break;
            case RefNo:
                viewHolder.refNo = (TextView) view;
                break;
            case StockCode:
                viewHolder.stockCode = (TextView) view;
                break;
            case Qty:
                viewHolder.qty = (TextView) view;
                break;
            case Description:
                viewHolder.description = (TextView) view;
                // Description is the only multi-line cell, allowing two wrapped lines.
                viewHolder.description.setLines(2);
                viewHolder.description.setSingleLine(false);
                break;
            case Deposit:
                viewHolder.deposit = (TextView) view;
                break;
            case Withdraw:
                viewHolder.withdraw = (TextView) view;
                break;
        }

        return view;
    }

    /**
     * After the base class applies the new theme, the two amount columns are rebound so their
     * styled values are drawn again.
     */
    @Override
    public final void refreshAmounts(ColorTheme base) {
        super.refreshAmounts(base);
        bindColumn(QuoteField.Deposit, transaction);

        bindColumn(QuoteField.Withdraw, transaction);
    }

    /**
     * Swaps the data sources, removing this row as a listener from the old ones before adding it
     * to the new ones, so it is not left subscribed to data it no longer shows; passing null
     * simply detaches.
     */
    public final void setData(Transaction data, Quote2 index, boolean update) {
        if (transaction != null) {
            transaction.removeListener(this);
            transaction = null;
        }
        if (data != null) {
            transaction = data;
            transaction.addListener(this, columns);
        }
        if (detail != null) {
            detail.removeListener(this);
            detail = null;
        }
        if (index != null) {
            detail = index;
            detail.addListener(this, indexColumns);
        }
        // update is false when only detaching, as in finalize.
        if (update) redraw();
    }

    /**
     * Only Transaction changes are rebound here; a change from the Quote2 detail reaches the icon
     * only on the next refresh.
     */
    @Override
    public final void onColumnChanged(DataSource source, QuoteField column) {
        if (source instanceof Transaction) {
            bindColumn(column, (Transaction) source);
        }
    }
}
// endregion
