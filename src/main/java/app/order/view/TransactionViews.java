/*
 * Holds the widgets of one transaction screen or row: text views for account, stock, quantities,
 * amounts, dates, parties and remark, plus a cancel button. Nothing here fills or reads the
 * fields; the owner does.
 */
package app.order.view;

import android.widget.ImageButton;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class TransactionViews {
    public TextView exchangeView;
    public TextView accountNoView;
    public TextView statusView;
    public TextView stockCodeView;
    public TextView quantityView;
    public TextView bankNameView;
    public TextView remarkView;
    public TextView refNoView;
    public TextView transDateView;
    public TextView valueDateView;
    public TextView transTypeView;
    public TextView amountView;
    public TextView subscriptionAmountView;
    public TextView exerciseQtyView;
    public TextView currencyView;
    public TextView payeeView;
    public TextView clientIdView;
    public ImageButton cancelButton;

    public TransactionViews() {
    }

    /**
     * The marker is ignored, so this builds the same empty holder as the no-argument constructor.
     */
    public TransactionViews(Object marker) {
    }
}
