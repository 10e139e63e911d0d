/*
 * Builds a derivatives order panel from five stacked rows and turns button taps into order
 * requests. The constructor chains the rows vertically in the RelativeLayout and wires the - and +
 * buttons to the quantity counter and the buy and sell buttons to submitValue, which builds an
 * OrderRequest from the current quantity and the price chosen by price(). onDataChanged posts each
 * update to the UI thread, sending quote changes to updateQuoteField and anything else to
 * refreshInputs. initQuoteFields and initHoldingFields fill the field lists with the fields the
 * panel displays.
 */
package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.account.Holding;
import app.account.PositionData;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.order.OrderRequest;
import app.quote.Quote2;
import app.settings2.TradeSessionState;
import app.ticket.panel.DerivativesTicketFragment;
import app.ticket.panel.PanelUpdateTask;
import app.ui.binding.BindingRefs;
import app.ui.binding.ViewRefs;
import app.ui6.DataListener;
import app.ui6.DataSource;

/**
 * Simple input of the derivatives ticket: the contract's last, bid and ask prices, the
 * position held, the number of contracts (with - and + buttons) and buy and sell buttons that
 * hand an order request to the ticket. It listens to the quote and the holding it is bound to.
 */
public class UCTicketDerivativesSimpleInputView extends RelativeLayout implements DataListener {

    /** The action button of the panel. */
    public static final class Buttons {
        /**
         * The more-options image button in the extra row, which stays hidden until refreshInputs
         * runs with showExtraPanel set.
         */
        public View actionButton;
        public View buyButton;
        public View sellButton;
        public View minusButton;
        public View plusButton;
    }

    public final ViewRefs viewRefs = new ViewRefs();
    public final Buttons viewHolder = new Buttons();
    public final BindingRefs binding = new BindingRefs();
    /**
     * Shared session state, obtained once per view.
     */
    public final TradeSessionState tradeState = TradeSessionState.getInstance();

    /**
     * Shows quantity; updateQuantityText must run after each change to keep them in step.
     */
    public final TextView quantityText;
    public final TextView lastText;
    public final TextView bidText;
    public final TextView askText;
    public final TextView positionText;

    public WorkspaceFragment orderListener = null;
    public Object listener = null;
    public DerivativesTicketFragment ticketFragment = null;
    /**
     * Source of the buy and sell price and of the stock code; when null, price() gives NaN and
     * requests go out with no stock code.
     */
    public Quote2 quoteData = null;
    public Holding holdingData = null;
    /**
     * Set from holdingData by initHoldingFields and refreshInputs.
     */
    public Holding holding = null;
    public PositionData position = null;
    /** The last order request handed to the ticket. */
    public OrderRequest orderInput = null;
    /**
     * Raw lists; the init methods lock each list on itself while refilling it.
     */
    public final ArrayList quoteFields = new ArrayList();
    public final ArrayList holdingFields = new ArrayList();
    /**
     * Starts at 1, and the minus button never takes it lower.
     */
    public long quantity = 1;
    public boolean isFutures = true;
    public boolean isStockOptions = false;
    public boolean showExtraPanel = false;

    public UCTicketDerivativesSimpleInputView(Context context) {
        this(context, null);
    }

    public UCTicketDerivativesSimpleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows in stacking order: last, bid and ask prices; the position; the quantity controls;
        // buy and sell; the hidden extra row.
        LinearLayout top = row(context);
        lastText = cell(context, top);
        bidText = cell(context, top);
        askText = cell(context, top);
        LinearLayout sub = row(context);
        positionText = cell(context, sub);
        LinearLayout qtyRow = row(context);
        Button minus = new Button(context);
        minus.setText("-");
        // Created with no parent so it can sit between the buttons with weight 2: minus and plus
        // each get a quarter of the width, the quantity half.
        quantityText = cell(context, null);
        quantityText.setGravity(Gravity.CENTER);
        Button plus = new Button(context);
        plus.setText("+");
        qtyRow.addView(minus, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        qtyRow.addView(quantityText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        qtyRow.addView(plus, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout actions = row(context);
        Button buy = new Button(context);
        buy.setText("Buy");
        Button sell = new Button(context);
        sell.setText("Sell");
        actions.addView(buy, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actions.addView(sell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout extra = row(context);
        ImageButton action = new ImageButton(context);
        action.setImageResource(android.R.drawable.ic_menu_more);
        extra.addView(action);
        // Hidden until refreshInputs runs with showExtraPanel set.
        extra.setVisibility(View.GONE);

        // Each row gets a fresh id and is placed BELOW the previous one; the first has no rule and
        // sits at the top. The id is set before addView so the next row's rule can refer to it.
        View[] stack = { top, sub, qtyRow, actions, extra };
        int prev = 0;
        for (View v : stack) {
            v.setId(View.generateViewId());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (prev != 0) lp.addRule(BELOW, prev);
            addView(v, lp);
            prev = v.getId();
        }
        viewRefs.topPanel = top;
        viewRefs.subPanel = sub;
        viewRefs.firstRow = qtyRow;
        viewRefs.secondRow = actions;
        viewRefs.extraPanel = extra;
        viewHolder.actionButton = action;
        viewHolder.buyButton = buy;
        viewHolder.sellButton = sell;
        viewHolder.minusButton = minus;
        viewHolder.plusButton = plus;
        binding.priceText = lastText;

        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the minus button leaves quantity at 1.
                if (quantity > 1) quantity -= 1; else quantity = 1;
                updateQuantityText();
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity += 1;
                updateQuantityText();
            }
        });
        buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // price(true) gives the ask, falling back to the last price.
                submitValue(true, price(true), quantity, Short.MIN_VALUE);
            }
        });
        sell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitValue(false, price(false), quantity, Short.MIN_VALUE);
            }
        });
        // Shows the starting quantity, "1".
        updateQuantityText();
    }

    public static LinearLayout row(Context c) {
        LinearLayout l = new LinearLayout(c);
        l.setOrientation(LinearLayout.HORIZONTAL);
        return l;
    }

    public static TextView cell(Context c, LinearLayout parent) {
        TextView tv = new TextView(c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setSingleLine(true);
        // Each cell added to a row gets equal weight 1.
        if (parent != null) parent.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    public static String fmt(double v) {
        // NaN shows as "-", other values with two decimals: 12.3 shows as "12.30".
        return Double.isNaN(v) ? "-" : String.format(Locale.US, "%.2f", v);
    }

    /** The price a buy (the ask) or a sell (the bid) would trade at, else the last. */
    public final double price(boolean buy) {
        // With no quote bound, the price is NaN.
        if (quoteData == null) return Double.NaN;
        double p = buy ? quoteData.askPrice : quoteData.bidPrice;
        // A NaN or non-positive side price falls back to the last price: ask 0 with nominal 101.5
        // gives 101.5.
        return Double.isNaN(p) || p <= 0 ? quoteData.nominal : p;
    }

    public final void updateQuantityText() {
        quantityText.setText(String.format(Locale.US, "%d", quantity));
    }

    public final void initQuoteFields() {
        synchronized (quoteFields) {
            quoteFields.clear();
            quoteFields.add(QuoteField.Nominal);
            quoteFields.add(QuoteField.BidPrice);
            quoteFields.add(QuoteField.AskPrice);
        }
    }

    public final void initHoldingFields() {
        synchronized (holdingFields) {
            holdingFields.clear();
            holdingFields.add(QuoteField.Nominal);
        }
        // Keeps holding pointing at the current holdingData.
        holding = holdingData;
    }

    /** Shows one field of the quote. */
    public final void updateQuoteField(QuoteField field, Quote2 q) {
        // Fields other than these three are ignored.
        if (field == QuoteField.Nominal) lastText.setText(fmt(q.nominal));
        else if (field == QuoteField.BidPrice) bidText.setText("B " + fmt(q.bidPrice));
        else if (field == QuoteField.AskPrice) askText.setText("A " + fmt(q.askPrice));
    }

    /** Shows the holding and lays the panels out again. */
    public final void refreshInputs() {
        holding = holdingData;
        // The position line shows the holding's lastPrice after "Held ", or nothing without a
        // holding.
        positionText.setText(holdingData == null ? "" : "Held " + fmt(holdingData.lastPrice));
        viewRefs.extraPanel.setVisibility(showExtraPanel ? View.VISIBLE : View.GONE);
        updateQuantityText();
        // Queues a PanelUpdateTask for the top panel to run after the current UI work.
        post(new PanelUpdateTask(this, viewRefs.topPanel));
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        // Final copies so the posted Runnable can use the arguments.
        final DataSource src = source;
        final QuoteField f = field;
        // post runs the update on the UI thread whichever thread delivers the change.
        post(new Runnable() {
            @Override
            public void run() {
                // Any source other than a quote redraws the holding and panel state.
                if (src instanceof Quote2) updateQuoteField(f, (Quote2) src);
                else refreshInputs();
            }
        });
    }

    /** Hands an order request for qty contracts at price to the ticket. */
    public final void submitValue(boolean buy, double price, long qty, short flag) {
        // A zero or negative quantity makes no request and leaves orderInput unchanged.
        if (qty <= 0) return;
        OrderRequest req = new OrderRequest();
        req.isBuy = buy;
        req.price = price;
        req.quantity = qty;
        if (quoteData != null) {
            req.stockCode = quoteData.stockCode;
        }
        // Recorded before handing off, so it is kept even when no host is found.
        orderInput = req;
        // orderListener is used when it is a DerivativesTicketFragment, else ticketFragment; when
        // neither is set the request is only stored.
        DerivativesTicketFragment host = orderListener instanceof DerivativesTicketFragment
                ? (DerivativesTicketFragment) orderListener : ticketFragment;
        if (host != null) host.onOrderSubmit(req);
    }
}
