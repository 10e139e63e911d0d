/*
 * One table row that shows a TransactionDetail and follows its changes. The constructor fixes the
 * fields the row shows in fieldOrder. getRowView takes each cell view from the base class and
 * keeps it in the TransactionViews holder, and bindField writes one field of a transaction into
 * its stored view. setTransaction moves the row's listener from the old transaction to the new one
 * for the fields in fieldOrder. onFieldChanged then rebinds single fields as they change, and
 * refreshAll rebinds them all.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.j_2;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.table.BaseRowView;
import app.table.RowContext;

import java.util.ArrayList;

import app.res.DrawableIds;
import app.res.StringIds;

import app.order.instr.ActionClickListener;

import app.ui6.DataListener;
import app.ui6.DataSource;

import v1.TransactionDetail;

import app.lang.Language;

import app.data2.ColorTheme;
import app.data2.QuoteField;

public final class TransactionRowView extends BaseRowView implements DataListener {
    /**
     * Cell views filled in by getRowView and read by bindField.
     */
    public final TransactionViews views;

    /**
     * Fields in display order; it is both the set refreshAll binds and the set passed to
     * addListener.
     */
    public final ArrayList fieldOrder;

    /**
     * Transaction currently shown; changed only through setTransaction so listener registration
     * stays paired.
     */
    public TransactionDetail transaction;

    public TransactionRowView(Activity context, ViewGroup grid) {
        super(context, grid);

        this.views = new TransactionViews();
        this.fieldOrder = new ArrayList();
        this.transaction = null;

        this.fieldOrder.clear();
        this.fieldOrder.add(QuoteField.RefNo);
        this.fieldOrder.add(QuoteField.TransDate);
        this.fieldOrder.add(QuoteField.ValueDate);
        this.fieldOrder.add(QuoteField.TransCode);
        this.fieldOrder.add(QuoteField.BankName);
        this.fieldOrder.add(QuoteField.AccountNo);
        this.fieldOrder.add(QuoteField.Remark);
        this.fieldOrder.add(QuoteField.Amount);
        this.fieldOrder.add(QuoteField.Status);
        this.fieldOrder.add(QuoteField.BtnCancel);
        this.fieldOrder.add(QuoteField.StockCode);
        this.fieldOrder.add(QuoteField.Qty);
        this.fieldOrder.add(QuoteField.SubscriptionAmt);
        this.fieldOrder.add(QuoteField.ExerciseQty);
        this.fieldOrder.add(QuoteField.TransLocateID);
        this.fieldOrder.add(QuoteField.Payee);
        this.fieldOrder.add(QuoteField.ClientID);
        this.fieldOrder.add(QuoteField.Exchange);

        this.rowStyle = 0;
    }
    /**
     * Picks the target view and the text by the field's ordinal, then writes through setCellText.
     * A null transaction, the None field or an unlisted ordinal writes nothing.
     */
    public final void bindField(QuoteField vid, TransactionDetail t) {
        if ((t != null) && (vid != QuoteField.None)) {
            final TransactionViews views = this.views;

            if (views != null) {
                String s;
                TextView v;

                switch (vid.ordinal()) {
                case 205:
                    v = views.exchangeView;
                    s = ValueFormatter.toDisplayText(t.exchange);
                    break;
                case 488:
                    v = views.accountNoView;
                    s = t.accountNo;
                    break;
                case 490: {
                    // Map the transaction status to its label
                    final TextView statusView = views.statusView;
                    final int resId;

                    // Each status is mapped by its IntEnums ordinal; an unmapped one, such as
                    // ordinal 6, leaves Integer.MIN_VALUE as the "no label" marker.
                    switch (IntEnums.ordinal(t.status)) {
                    case 1:
                        resId = StringIds.LBL_PTRAN_STATUS_PROCESSING;
                        break;
                    case 2:
                        resId = StringIds.LBL_PTRAN_STATUS_CANCEL;
                        break;
                    case 3:
                        resId = StringIds.LBL_PTRAN_STATUS_COMPLETED;
                        break;
                    case 4:
                        resId = StringIds.LBL_PTRAN_STATUS_PENDING_UPDATE;
                        break;
                    case 5:
                        resId = StringIds.LBL_PTRAN_STATUS_PENDING_DELETE;
                        break;
                    case 7:
                        resId = StringIds.LBL_PTRAN_STATUS_REVERT;
                        break;
                    default:
                        resId = Integer.MIN_VALUE;
                        break;
                    }

                    // An unmapped status shows an empty cell rather than a stale label.
                    setCellText(statusView, resId == Integer.MIN_VALUE ? "" : UiUtil.getString(resId));
                    UiUtil.runOnUiThread(new j_2(this, t, 5), this.activity);

                    // The status case returns here instead of reaching the shared setCellText at
                    // the end.
                    return;
                }
                case 520:
                    v = views.stockCodeView;
                    s = t.stockCode;
                    break;
                case 527:
                    v = views.quantityView;
                    s = ValueFormatter.formatNumber(FormatType.FormatQty, t.quantity);
                    break;
                case 576:
                    v = views.bankNameView;
                    s = t.bankName;
                    break;
                case 577:
                    v = views.remarkView;
                    s = t.remark;
                    break;
                case 755:
                    v = views.refNoView;
                    s = t.transId;
                    break;
                case 759:
                    v = views.transDateView;
                    s = ValueFormatter.formatDate(FormatType.Date, t.transDate);
                    break;
                case 760:
                    v = views.valueDateView;
                    s = ValueFormatter.formatDate(FormatType.Date, t.valueDate);
                    break;
                case 762:
                    v = views.transTypeView;
                    s = t.transType;
                    break;
                case 764:
                    v = views.amountView;
                    s = ValueFormatter.formatNumber(FormatType.Amount, t.amount);
                    break;
                case 765:
                    v = views.subscriptionAmountView;
                    s = ValueFormatter.formatNumber(FormatType.Amount, t.subscriptionAmount);
                    break;
                case 766:
                    v = views.exerciseQtyView;
                    s = ValueFormatter.formatNumber(FormatType.ExecQty, t.exerciseQty);
                    break;
                // This case writes the currency cell and also rewrites the amount cell from the
                // same transaction, so both change together.
                case 773:
                    setCellText(views.currencyView, t.currency);

                    v = views.amountView;
                    s = ValueFormatter.formatNumber(FormatType.Amount, t.amount);
                    break;
                case 775:
                    v = views.payeeView;
                    s = t.payee;
                    break;
                case 776:
                    v = views.clientIdView;
                    s = t.clientId;
                    break;
                // Any ordinal not listed leaves every cell unchanged.
                default:
                    return;
                }

                setCellText(v, s);
            }
        }
    }

    /**
     * With no transaction bound, it binds an empty TransactionDetail("", ""), so each cell is
     * rewritten from that empty transaction instead of keeping the previous row's text.
     */
    @Override
    public final void refreshAll() {
        TransactionDetail t = this.transaction;

        if (t == null) {
            t = new TransactionDetail("", "");
        }

        for (Object vid : this.fieldOrder) {
            this.bindField((QuoteField) vid, t);
        }
    }

    @Override
    public final void onStyleChanged(Language lang) {}
    /**
     * Only TransactionDetail sources cause a rebind, and only of the one field that changed.
     */
    @Override
    public final void onFieldChanged(DataSource source, QuoteField qf) {
        if (source instanceof TransactionDetail) {
            this.bindField(qf, (TransactionDetail) source);
        }
    }

    /**
     * Stores the base cell view by field ordinal, so each case's cast requires the cell to be of
     * that type. Three text cells become two-line with 0.8 line spacing.
     */
    @Override
    public final View getRowView(int index, RowContext context) {
        View v = super.getRowView(index, context);
        final TransactionViews views = this.views;

        switch (context.field.ordinal()) {
        case 205:
            views.exchangeView = (TextView) v;
            break;
        case 488:
            views.accountNoView = (TextView) v;
            break;
        case 490:
            (views.statusView = (TextView) v).setSingleLine(false);
            views.statusView.setLines(2);
            views.statusView.setLineSpacing(0.0F, 0.8F);
            break;
        case 520:
            views.stockCodeView = (TextView) v;
            break;
        case 527:
            views.quantityView = (TextView) v;
            break;
        // The button gets the cancel image, an ActionClickListener with action 1 and 4dp padding
        // at the top and bottom only.
        case 568:
            (views.cancelButton = (ImageButton) v).setImageResource(DrawableIds.btn_ob_cancel);
            views.cancelButton.setOnClickListener(new ActionClickListener(this, 1));

            final int padding = UiUtil.dpToPx(4);

            views.cancelButton.setPadding(0, padding, 0, padding);
            break;
        case 755:
            views.refNoView = (TextView) v;
            break;
        case 762:
            views.transTypeView = (TextView) v;
            break;
        case 773:
            (views.currencyView = (TextView) v).setSingleLine(false);
            views.currencyView.setLines(2);
            views.currencyView.setLineSpacing(0.0F, 0.8F);
            break;
        case 576:
            views.bankNameView = (TextView) v;
            break;
        case 577:
            (views.remarkView = (TextView) v).setSingleLine(false);
            views.remarkView.setLines(2);
            views.remarkView.setLineSpacing(0.0F, 0.8F);
            break;
        case 759:
            views.transDateView = (TextView) v;
            break;
        case 760:
            views.valueDateView = (TextView) v;
            break;
        case 775:
            views.payeeView = (TextView) v;
            break;
        case 776:
            views.clientIdView = (TextView) v;
            break;
        case 764:
            views.amountView = (TextView) v;
            break;
        case 765:
            views.subscriptionAmountView = (TextView) v;
            break;
        case 766:
            views.exerciseQtyView = (TextView) v;
            break;
        default:
            break;
        }

        return v;
    }
    @Override
    public final void setRowSource(ColorTheme source) {
        super.setRowSource(source);
    }

    /**
     * @param t
     * @param refresh Apply now or later
     */
    public final void setTransaction(TransactionDetail t, boolean refresh) {
        // The old transaction loses this listener before the new one gains it, so a reused row
        // does not hear changes for a transaction it no longer shows.
        if (this.transaction != null) {
            this.transaction.removeListener(this);
            this.transaction = null;
        }
        if (t != null) {
            this.transaction = t;
            this.transaction.addListener(this, this.fieldOrder);
        }
        // The row's model, as the row's cancel button reads it.
        this.boundModel = this.transaction;
        // With refresh false, the cells keep their current text until a later refresh.
        if (refresh) {
            this.requestRefresh();
        }
    }

    /**
     * Detaches from any bound transaction so it no longer holds this row as a listener.
     */
    @Override
    public final void finalize() throws Throwable {
        this.setTransaction(null, false);
        super.finalize();
    }
}
