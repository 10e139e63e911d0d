package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.account.PositionData;
import app.data2.QuoteField;
import app.order.ui2.PortfolioFragment;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.UiUtil;
import app.ui.click.MilaVanViews;
import app.ui.click.ViewClickListener;
import app.ui6.DataListener;
import app.ui6.DataSource;

/**
 * Cash and holding summary panel of a portfolio (market value, buying power, withdrawable cash
 * and the rest); the portfolio screen inflates its lines into it and binds holderViews. Tapping
 * it expands or collapses the cash details of the portfolio screen. It follows its account's
 * changes.
 */
public class UCMilaVanView extends LinearLayout implements DataListener {

    public final MilaVanViews holderViews = new MilaVanViews();
    public final Context context;
    public PortfolioFragment portfolioFragment = null;
    public boolean isEquity = true;
    public boolean viewReady = false;
    public PositionData dataContext = null;
    public FormatType amountFormat = FormatType.FormatCashAmount;

    public UCMilaVanView(Context context) {
        this(context, null);
    }

    public UCMilaVanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        setOnClickListener(new ViewClickListener(0, this));
    }

    /** A caption line's text. */
    public void setCaption(TextView label, String text) {
        if (label != null) label.setText(text == null ? "" : text);
    }

    public void setDataContext(PositionData account) {
        if (dataContext != null) {
            dataContext.unsubscribe(this);
        }
        dataContext = account;
        if (account != null) {
            account.addListener(this);
        }
        refreshValues();
    }

    /** Back on screen, the panel follows its account again. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (dataContext != null) {
            dataContext.addListener(this);
            refreshValues();
        }
    }

    /** Gone from the screen, the panel stops following its account. */
    @Override
    protected void onDetachedFromWindow() {
        if (dataContext != null) {
            dataContext.unsubscribe(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        if (source == dataContext) {
            UiUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshValues();
                }
            });
        }
    }

    /** Shows the account's cash figures in the value lines (on the UI thread: a cash push calls it from its own). */
    public void refreshValues() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiUtil.runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshValues();
                }
            });
            return;
        }
        PositionData a = dataContext;
        MilaVanViews v = holderViews;
        value(v.lblValStockMktVal, a == null ? Double.NaN : a.stockValue);
        value(v.lblValMaxBP, a == null ? Double.NaN : a.maxBuyingPower);
        value(v.lblValAvailCash, a == null ? Double.NaN : a.availCash);
        value(v.lblValCash, a == null ? Double.NaN : a.cash);
        value(v.lblValMaxWithdrawableAmt, a == null ? Double.NaN : a.maxWithdrawable);
        value(v.lblValAccruedInterest, a == null ? Double.NaN : a.accruedInterest);
        value(v.lblValCashOnHold, a == null ? Double.NaN : a.cashOnHold);
        value(v.lblValInitialMargin, a == null ? Double.NaN : a.initialMargin);
        value(v.lblValBalance, a == null ? Double.NaN : a.realizedPL);
        value(v.lblValMaintenanceMargin, a == null ? Double.NaN : a.unrealizedPL);
        value(v.lblValPurchasePower, a == null ? Double.NaN : a.purchasingPower);
    }

    public final void value(View label, double v) {
        if (label instanceof TextView) {
            ((TextView) label).setText(Double.isNaN(v) ? "-" : ValueFormatter.format(amountFormat, Double.valueOf(v)));
        }
    }

    /** Lays the lines out again after the screen size changed. */
    public void relayout() {
        requestLayout();
        refreshValues();
    }
}
