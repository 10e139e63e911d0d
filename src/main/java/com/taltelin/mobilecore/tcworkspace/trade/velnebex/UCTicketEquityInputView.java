/*
 * Builds an order-entry ticket view with up to three price fields, a quantity field, and amount,
 * max-quantity, multiplier and good-till-date rows, and wires their buttons to listener objects
 * that call back into this view. The raw text typed on the shared number pad lives in the
 * price*Text and qtyText strings, and commitPendingInput turns it into the tick-rounded numeric
 * fields. selectedMode names the field that currently receives that text. A bound Quote2 feeds
 * price scale, tick code, lot size and currency through onQuoteFieldChanged, and loadPriceTypes
 * and setSelectedType pick the order type that decides which fields, captions and checks apply.
 * publishOrder checks the fields, marks failures as required and, when all pass, builds an
 * OrderRequest for the host. Most visual changes are posted through UiUtil.runOnUi rather than
 * applied directly.
 */
package com.taltelin.mobilecore.tcworkspace.trade.velnebex;

import android.content.Context;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.support.v4.media.session.h_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.emoji2.text.x_2;

import app.message.AccountBalance;

import app.callbacks.LoginStockOpts;

import app.cancelorder.TextStyleUpdater;
import app.cancelorder.ViewStateUpdater;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.ui6.AnchoredDialog;
import app.ui6.DataListener;
import app.ui6.ViewUpdateTask;

import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;

import app.trade.datepicker.EquityDateAdapter;

import app.exchange.ExchangeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.lang.Language;

import mapping.ItemListTask;

import app.order.OrderDraft;

import app.util.ByteUtils;

import app.model2.QuoteRow;

import app.quote.Quote2;

import app.quote2.ViewStateTask;

import app.res.ColorIds;
import res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import symbolsearch.VisibilityTask;

import app.velnebex.EquityInputClickListener;
import ticket.EquityInputDragListener;
import ticket.EquityInputHoldListener;
import app.velnebex.EquityInputLongClickListener;
import app.velnebex.EquityInputRunnable;
import ticket.EquityInputScrollListener;
import ticket.EquityInputStateRunnable;
import app.velnebex.EquityInputTabClickListener;
import app.velnebex.EquityInputTapListener;
import ticket.EquityTicketHost;
import ticket.ViewRefs;
import ticket.ViewVisibilityRunnable;

import app.order.OrderRequest;

import app.ui.binding.BaseAdView;
import app.ui.binding.InputFieldType;
import app.ui.binding.InputMode;
import app.ui.binding.NumPadListener;
import app.ui.binding.ViewListener;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.login.WorkspaceFragment;

/**
 * Listens to quote pushes (DataListener) and to number pad and selector input (NumPadListener,
 * ViewListener). dataStore, appConfigRef, session and setText are not declared in this class and
 * come from its supertypes.
 */
public class UCTicketEquityInputView extends BaseAdView implements DataListener, ViewListener, NumPadListener {
    public static final int INITIAL_VALUE = 0;
    /**
     * Receives finished orders. publishOrder casts it to EquityTicketHost, so the object assigned
     * here must implement that interface for submission to work.
     */
    public WorkspaceFragment orderListener;
    /** TextStyleUpdater kind of this ticket's step buttons (the amend ticket's are 0). */
    public static final int MODE = 1;
    /**
     * Holds each child view found in initViews, plus the date adapter and anchored dialog created
     * there. An entry is null when the layout has no such view, which is why the listener wiring
     * and applyTheme test each one before use.
     */
    public final ViewRefs views;
    /**
     * Comes from the workspace host in initViews and may stay null. Each use in this class checks
     * for null first.
     */
    public TCUCNumPadView numPad;
    /**
     * Lists the quote fields this view subscribes to on the bound quote. buildQuoteFieldList fills
     * it and refreshQuoteFields replays it, both while synchronized on the list itself.
     */
    public final ArrayList quoteFields;
    /**
     * Lists the balance fields that refreshMaxQty replays. After initViews it holds exactly one
     * entry, MaxQty.
     */
    public final ArrayList maxQtyFields;
    /**
     * Lists the order type codes in selector order. onSelectionChanged maps selector index i to
     * entry i, and options is the same list object.
     */
    public final ArrayList priceTypeCodes;
    /**
     * Holds the good-till-date choices for the current order type. An empty list hides the GTD row
     * (refreshExpiry) and switches the expiry buttons (refreshButtons).
     */
    public final ArrayList expiryDates;
    public Quote2 quote;
    public AccountBalance balance;
    /**
     * Stores the key passed to setQuote. publishOrder hands it to each new OrderRequest.
     */
    public String quoteKey;

    /**
     * Committed prices in display units; priceScale is applied only for tick rounding, the amount
     * and the outgoing order. NaN or a value of 0 or less shows as blank. price1 is the main
     * price, and price2 and price3 are used only by the two conditional order types.
     */
    public double price1;
    public double price2;
    public double price3;
    /**
     * Gates the three pairs of price step buttons. setSelectedType sets it true only when a quote
     * is bound and the type is a limit type, and setQuote sets it true for a new quote.
     */
    public boolean interactive;
    /**
     * Passed through from an OrderDraft by setOrder and applyOrderValues, and returned by
     * getOrder. This class does not read it otherwise.
     */
    public boolean orderEnabled;
    /**
     * Either price1 × priceScale × qty or NaN, recomputed by refreshAmount on every price or
     * quantity redraw.
     */
    public double orderAmount;
    /**
     * Together with useSofMode, switches the quantity caption, a quantity default of 1 instead of
     * 0, the source of order types and the table used for the multiplier row. The constructors
     * leave both flags false.
     */
    public boolean isForeignExchange;
    public boolean useSofMode;
    public int selectedMode; // 입력 중인 항목 (0~2: 가격, 3: 수량, 4: 없음)
    public long qty; // 현재 수량
    public long qtyStep; // 수량 단위
    /**
     * Gates adjustQty. initViews clears it, and it becomes true when a quote is bound or an order
     * type is applied.
     */
    public boolean inputActive;
    public String tickCode; // 틱코드
    public String orderType; // 주문 가격 타입
    public Date expiryDate; // GTD 일자
    /**
     * When true, loadExpiryDates offers every GTD date of the exchange; otherwise it offers a
     * single g_2.newEmptyDate() entry. refreshButtons also picks the enable or disable drawables
     * by this flag.
     */
    public boolean showAllExpiries;
    /**
     * Raw pad text for each field. It is shown while its field is selected and becomes the numeric
     * value only in commitPendingInput.
     */
    public String price1Text;
    public String price2Text;
    public String price3Text;
    public String qtyText;
    /**
     * Copy of orderType taken when field 0 gets the pad or receives text. getOrderType reads it
     * instead of orderType while field 0 is selected, and commitPendingInput copies it back.
     */
    public String defaultOrderType;
    /**
     * Set by the multiplier branch of onQuoteFieldChanged. It is true only when the matching row
     * carries a positive, non-NaN multiplier.
     */
    public boolean hasMarketPrice;
        
    /**
     * Constructor for creating the view in code. Its field setup matches the XML constructor, and
     * initViews then overwrites most of these values.
     */
    public UCTicketEquityInputView(Context context){
        super(context);
        this.orderListener = null;
        this.views = new ViewRefs();
        this.quoteFields = new ArrayList();
        this.maxQtyFields = new ArrayList();
        this.priceTypeCodes = new ArrayList();
        this.expiryDates = new ArrayList();
        this.quote = null;
        this.balance = null;
        this.quoteKey = null;
        this.orderEnabled = true;
        // 0.0 / 0.0 evaluates to NaN in Java. initViews resets these prices to 0.0 right after.
        this.price1 = 0.0D / 0.0;
        this.price2 = 0.0D / 0.0;
        this.price3 = 0.0D / 0.0;
        this.orderAmount = 0.0D / 0.0;
        this.qty = 0L;
        this.qtyStep = 1L;
        this.interactive = true;
        this.inputActive = true;
        this.selectedMode = 0;
        this.tickCode = null;
        this.orderType = null;
        this.expiryDate = g_2.newEmptyDate();
        this.showAllExpiries = false;
        this.price1Text = null;
        this.price2Text = null;
        this.price3Text = null;
        this.qtyText = null;
        this.defaultOrderType = null;
        this.isForeignExchange = false;
        this.useSofMode = false;
        this.hasMarketPrice = false;
        // Must run last because it reads isForeignExchange, useSofMode and the collections created
        // above.
        this.initViews(context);
    }

    /**
     * Constructor used when the view is inflated from XML. Its field setup is identical to the
     * Context-only constructor.
     */
    public UCTicketEquityInputView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.orderListener = null;
        this.views = new ViewRefs();
        this.quoteFields = new ArrayList();
        this.maxQtyFields = new ArrayList();
        this.priceTypeCodes = new ArrayList();
        this.expiryDates = new ArrayList();
        this.quote = null;
        this.balance = null;
        this.quoteKey = null;
        this.orderEnabled = true;
        this.price1 = 0.0D / 0.0;
        this.price2 = 0.0D / 0.0;
        this.price3 = 0.0D / 0.0;
        this.orderAmount = 0.0D / 0.0;
        this.qty = 0L;
        this.qtyStep = 1L;
        this.interactive = true;
        this.inputActive = true;
        this.selectedMode = 0;
        this.tickCode = null;
        this.orderType = null;
        this.expiryDate = g_2.newEmptyDate();
        this.showAllExpiries = false;
        this.price1Text = null;
        this.price2Text = null;
        this.price3Text = null;
        this.qtyText = null;
        this.defaultOrderType = null;
        this.isForeignExchange = false;
        this.useSofMode = false;
        this.hasMarketPrice = false;
        this.initViews(context);
    }

    /**
     * Inflates the layout that BaseAdView.useMxLayout selects, collects the child views and
     * attaches listeners. It then resets the ticket to empty, connects the type selector, the GTD
     * date list and its popup and the host's number pad, sets corner radii and fills both field
     * lists. Each constructor calls it once.
     */
    public final void initViews(Context context) {
        // The listener classes read inputViews and options, so these must be the same objects as
        // views and priceTypeCodes and not copies.
        this.inputViews = this.views;
        this.options = this.priceTypeCodes;
        int layoutId = BaseAdView.useMxLayout
            ? LayoutIds.mx_ticket_equity_input_view_ctrl
            : LayoutIds.ticket_equity_input_view_ctrl;
        // Because attachToRoot is true, the inflated children are added to this view, and the
        // findViewById lookups below search them.
        View root = ((LayoutInflater)context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, this, true);

        ViewRefs refs = this.views;
        refs.containerExtra = root.findViewById(ViewIds.container_Extra);
        refs.containerPrice1 = root.findViewById(ViewIds.container_PriceInput1);
        refs.containerPrice2 = root.findViewById(ViewIds.container_PriceInput2);
        refs.containerPrice3 = root.findViewById(ViewIds.container_PriceInput3);
        refs.containerQty = root.findViewById(ViewIds.container_Qty);
        refs.containerAmount = root.findViewById(ViewIds.container_Amount);
        refs.containerMultiplier = root.findViewById(ViewIds.container_Multiplier);
        refs.containerGtd = root.findViewById(ViewIds.viewGTD);
        refs.sepImage = root.findViewById(ViewIds.imgView_imgSep);
        refs.downArrow = root.findViewById(ViewIds.imgDownArrow);
        refs.buyButton = root.findViewById(ViewIds.btn_Buy);
        refs.sellButton = root.findViewById(ViewIds.btn_Sell);
        refs.priceUpButton1 = root.findViewById(ViewIds.btn_PriceUp_1);
        refs.priceDownButton1 = root.findViewById(ViewIds.btn_PriceDw_1);
        refs.price1Button = root.findViewById(ViewIds.btn_Price1);
        refs.price1Caption = root.findViewById(ViewIds.lblCap_Price1);
        refs.price1Value = root.findViewById(ViewIds.lblVal_Price1);
        refs.specialPrice1Value = root.findViewById(ViewIds.lblVal_SpecialPrice1);
        // Both aliases point at the pair that refreshPriceDisplay writes: the special label
        // carries the market-price caption for non-limit types, and the plain label carries the
        // number.
        refs.primaryView = refs.specialPrice1Value;
        refs.alternateView = refs.price1Value;
        refs.priceUpButton2 = root.findViewById(ViewIds.btn_PriceUp_2);
        refs.priceDownButton2 = root.findViewById(ViewIds.btn_PriceDw_2);
        refs.price2Button = root.findViewById(ViewIds.btn_Price2);
        refs.price2Caption = root.findViewById(ViewIds.lblCap_Price2);
        refs.price2Value = root.findViewById(ViewIds.lblVal_Price2);
        refs.priceUpButton3 = root.findViewById(ViewIds.btn_PriceUp_3);
        refs.priceDownButton3 = root.findViewById(ViewIds.btn_PriceDw_3);
        refs.price3Button = root.findViewById(ViewIds.btn_Price3);
        refs.price3Caption = root.findViewById(ViewIds.lblCap_Price3);
        refs.price3Value = root.findViewById(ViewIds.lblVal_Price3);
        refs.qtyUpButton = root.findViewById(ViewIds.btn_QtyUp);
        refs.qtyDownButton = root.findViewById(ViewIds.btn_QtyDw);
        refs.qtyButton = root.findViewById(ViewIds.btn_Qty);
        refs.qtyCaption = root.findViewById(ViewIds.lblCap_Qty);
        refs.qtyValue = root.findViewById(ViewIds.lblVal_Qty);
        refs.maxQtyCaption = root.findViewById(ViewIds.lblCap_MaxQty);
        refs.amountCaption = root.findViewById(ViewIds.lblCap_Amount);
        refs.currencyValue = root.findViewById(ViewIds.lblVal_Currency);
        refs.maxQtyValue = root.findViewById(ViewIds.lblVal_MaxQty);
        refs.amountValue = root.findViewById(ViewIds.lblVal_Amount);
        refs.multiplierCaption = root.findViewById(ViewIds.lblCap_Multiplier);
        refs.multiplierValue = root.findViewById(ViewIds.lblVal_Multiplier);
        refs.gtdCaption = root.findViewById(ViewIds.lblCap_GTD);
        refs.gtdValue = root.findViewById(ViewIds.lblVal_GTD);
        refs.gtdButton = root.findViewById(ViewIds.btn_GTD);
        refs.sepView = root.findViewById(ViewIds.viewSep);
        refs.sepH1 = root.findViewById(ViewIds.viewSepH1);
        refs.sepH2 = root.findViewById(ViewIds.viewSepH2);
        refs.sepH3 = root.findViewById(ViewIds.viewSepH3);
        refs.sepH4 = root.findViewById(ViewIds.viewSepH4);
        refs.sepH5 = root.findViewById(ViewIds.viewSepH5);
        refs.sepH6 = root.findViewById(ViewIds.viewSepH6);
        refs.sepH7 = root.findViewById(ViewIds.viewSepH7);
        refs.sepH8 = root.findViewById(ViewIds.viewSepH8);
        refs.selectView = root.findViewById(ViewIds.viewSelect);

        // Each listener receives this view and an integer code, and the same listener class is
        // reused with different codes on different buttons. The null checks let a layout leave out
        // any of these buttons.
        if (refs.priceDownButton1 != null) {
            refs.priceDownButton1.setOnClickListener(new EquityInputClickListener(this, 0));
        }
        if (refs.priceUpButton1 != null) {
            refs.priceUpButton1.setOnClickListener(new EquityInputClickListener(this, 1));
        }
        if (refs.priceDownButton2 != null) {
            refs.priceDownButton2.setOnClickListener(new EquityInputTabClickListener(this, 1));
        }
        if (refs.priceUpButton2 != null) {
            refs.priceUpButton2.setOnClickListener(new EquityInputTapListener(this, 1));
        }
        if (refs.priceDownButton3 != null) {
            refs.priceDownButton3.setOnClickListener(new EquityInputLongClickListener(this, 1));
        }
        if (refs.priceUpButton3 != null) {
            refs.priceUpButton3.setOnClickListener(new EquityInputHoldListener(this, 1));
        }
        if (refs.qtyDownButton != null) {
            refs.qtyDownButton.setOnClickListener(new EquityInputDragListener(this, 1));
        }
        if (refs.qtyUpButton != null) {
            refs.qtyUpButton.setOnClickListener(new EquityInputScrollListener(this, 1));
        }
        if (refs.price1Button != null) {
            refs.price1Button.setOnClickListener(new EquityInputClickListener(this, 2));
        }
        if (refs.price2Button != null) {
            refs.price2Button.setOnClickListener(new EquityInputTabClickListener(this, 2));
        }
        if (refs.price3Button != null) {
            refs.price3Button.setOnClickListener(new EquityInputTabClickListener(this, 0));
        }
        if (refs.qtyButton != null) {
            refs.qtyButton.setOnClickListener(new EquityInputTapListener(this, 0));
        }
        if (refs.buyButton != null) {
            refs.buyButton.setOnClickListener(new EquityInputLongClickListener(this, 0));
        }
        if (refs.sellButton != null) {
            refs.sellButton.setOnClickListener(new EquityInputHoldListener(this, 0));
        }
        if (refs.containerGtd != null) {
            refs.containerGtd.setOnClickListener(new EquityInputDragListener(this, 0));
        }
        if (refs.gtdButton != null) {
            refs.gtdButton.setOnClickListener(new EquityInputScrollListener(this, 0));
        }
        // Resets to an empty ticket: no order type, zero prices and amount, no tick code, a lot
        // step of 1, empty texts, and no field selected (mode 4).
        this.orderType = null;
        this.orderEnabled = true;
        this.price1 = 0.0D;
        this.price2 = 0.0D;
        this.price3 = 0.0D;
        this.selectedMode = this.getDefaultSelectMode();
        // Both flags are still false when either constructor calls this, so qty starts at 0 here.
        this.qty = this.isForeignExchange || this.useSofMode ? 1L : 0L;
        this.orderAmount = 0.0D;
        this.tickCode = null;
        this.qtyStep = 1L;
        this.price1Text = "";
        this.price2Text = "";
        this.price3Text = "";
        this.qtyText = "";
        this.expiryDate = g_2.newEmptyDate();
        this.showAllExpiries = false;
        // Quantity input and price steps stay off until setQuote or setSelectedType turns them on.
        this.inputActive = false;
        UiUtil.runOnUi(new x_2(22, this));
        this.setInteractive(false);
        // The selector reports picks back to onSelectionChanged through listener. displayMode is 3
        // with useMxLayout and 1 otherwise.
        if (refs.selectView != null) {
            UCTextSelectView sv = refs.selectView;
            sv.flag = true;
            sv.displayMode = BaseAdView.useMxLayout ? 3 : 1;
            sv.listener = this;
        }
        // The date list and its popup are created once and reused. The popup is sized with 220 and
        // 195, anchored to the GTD container, and shows the date list as its content.
        if (refs.dateAdapter == null) {
            refs.dateAdapter = new EquityDateAdapter(this.getContext());
            refs.dateAdapter.inputView = this;
        }
        if (refs.anchoredDialog == null) {
            refs.anchoredDialog = new AnchoredDialog(this.getContext());
            refs.anchoredDialog.setSize(220, 195);
            refs.anchoredDialog.setAnchor(refs.containerGtd, UiUtil.toBoolean(Boolean.FALSE));
            refs.anchoredDialog.setContentView(refs.dateAdapter);
        }
        // The pad belongs to the workspace host (appConfigRef.currentHost), not to this view. When
        // one exists it is limited to the NumPad mode and starts invisible until setNumPadActive
        // shows it.
        if (this.numPad == null) {
            LoginStockOpts stockOpts = appConfigRef.currentHost;
            TCUCNumPadView padView = stockOpts != null ? stockOpts.getNumPad() : null;

            this.numPad = padView;
            ArrayList<InputMode> modes = new ArrayList<>(Arrays.asList(InputMode.NumPad));
            // The workspace lends no pad (no host): the view then works without one, as its other uses of numPad do.
            if (padView != null) {
            this.numPad.setAvailableModes(modes);
            this.numPad.setVisibility(View.INVISIBLE);
            }
        }
        // Step buttons get a 3dp radius with useMxLayout and 5dp otherwise. The four field buttons
        // are rounded only with useMxLayout (5dp), and buy and sell get 100dp with useMxLayout or
        // 5dp otherwise.
        int step = UiUtil.dpToPx(!useMxLayout ? 5 : 3);
        h_2.setCornerRadius(refs.priceUpButton1, (float)step);
        h_2.setCornerRadius(refs.priceUpButton2, (float)step);
        h_2.setCornerRadius(refs.priceUpButton3, (float)step);
        h_2.setCornerRadius(refs.priceDownButton1, (float)step);
        h_2.setCornerRadius(refs.priceDownButton2, (float)step);
        h_2.setCornerRadius(refs.priceDownButton3, (float)step);
        h_2.setCornerRadius(refs.qtyUpButton, (float)step);
        h_2.setCornerRadius(refs.qtyDownButton, (float)step);
        if (useMxLayout) {
            int size = UiUtil.dpToPx(5);
            h_2.setCornerRadius(refs.price1Button, (float)size);
            h_2.setCornerRadius(refs.price2Button, (float)size);
            h_2.setCornerRadius(refs.price3Button, (float)size);
            h_2.setCornerRadius(refs.qtyButton, (float)size);
        }

        if (refs.buyButton != null) {
            int size = UiUtil.dpToPx(useMxLayout ? 100 : 5);
            h_2.setCornerRadius(refs.buyButton, (float)size);
        }
        if (refs.sellButton != null) {
            int size = UiUtil.dpToPx(useMxLayout ? 100 : 5);
            h_2.setCornerRadius(refs.sellButton, (float)size);
        }
        // Builds the subscription list now so setQuote can register it. maxQtyFields is left
        // holding only MaxQty for refreshMaxQty to replay.
        this.buildQuoteFieldList();
        synchronized(this.maxQtyFields) {
            if (this.maxQtyFields.size() > 0) {
                this.maxQtyFields.clear();
            }
           this.maxQtyFields.add(QuoteField.MaxQty);
        }
    }

    /**
     * Mode 4 means no field owns the pad. Every step, commit and reset falls back to it.
     */
    private int getDefaultSelectMode() {
        return 4;
    }

    /**
     * Returns a fallback reference price in scaled units: the last price if positive, else the
     * close price if positive, else 0, multiplied by priceScale. Example: last price NaN, close
     * 12.5 and priceScale 100 give 1250. With no quote the result is 0.
     */
    private double getOrderPrice() {
        double multiplier = 1.0D;
        double price = 0.0D;
        if (this.quote != null){
            multiplier = this.quote.priceScale;
            if (!Double.isNaN(this.quote.lastPrice) && this.quote.lastPrice > 0.0D) {
                price = this.quote.lastPrice;
            } else if (!Double.isNaN(this.quote.closePrice) && this.quote.closePrice > 0.0D) {
                price = this.quote.closePrice;
            }
        }

        return price * multiplier;
    }

    /**
     * While field 0 is being typed, defaultOrderType stands in for orderType. onTextChanged and
     * applyTab keep the two equal, and commitPendingInput writes it back.
     */
    private String getOrderType() {
        return this.selectedMode == 0 ? this.defaultOrderType : this.orderType;
    }

    /**
     * True only when orderType equals "211". A null or empty type never matches.
     */
    public final boolean isStopGain() {
        return f_2.isNullOrEmpty(this.orderType) ? false : this.orderType.equals("211");
    }

    /**
     * True only when orderType equals "212"; the three price captions and the order fields branch
     * on this and on isStopGain.
     */
    public final boolean isTriggerOrder() {
        return f_2.isNullOrEmpty(this.orderType) ? false : this.orderType.equals("212");
    }

    /**
     * Restores a draft in two passes. The price goes in first with qty -1, so the quantity is
     * untouched, and price1 comes out tick-rounded. The quantity is then applied against that
     * rounded price1. A null draft type keeps the current orderType. A null draft clears the type,
     * sets all three prices to NaN and the quantity to 0.
     */
    public final void setOrder(OrderDraft orderDraft) {
        if (orderDraft != null) {
            if (orderDraft.orderType != null) {
                this.orderType = orderDraft.orderType;
            }
            this.applyOrderValues(orderDraft.orderEnabled, Double.isNaN(orderDraft.price) ? 0.0D : orderDraft.price, -1L, false);
            long orderQty = orderDraft.quantity;
            // Long.MIN_VALUE marks an unset quantity. It becomes 0, or 1 when isForeignExchange or
            // useSofMode is set.
            if (orderQty == Long.MIN_VALUE) {
                orderQty = !this.isForeignExchange && !this.useSofMode ? 0L : 1L;
            }
            this.applyOrderValues(orderDraft.orderEnabled, this.price1, orderQty, false);
        } else {
            this.orderType = null;
            this.applyOrderValues(true, Double.NaN, 0L, true);
        }
    }

    /**
     * Commits any pending pad text first so it is not lost. It then sets all three prices to one
     * tick-rounded value and the quantity, redraws every field and caption, and rechecks the order
     * type. A NaN price leaves the prices alone unless isNull is set, which forces them to NaN. A
     * negative qty leaves the quantity alone unless isNull is set.
     */
    public final void applyOrderValues(boolean enabled, double price, long qty, boolean isNull){
        double amount = 1.0D;
        this.orderEnabled = enabled;
        // Only modes 0 to 3 are real fields; mode 4 has no text to commit.
        if (this.selectedMode == 0 || this.selectedMode == 1 || this.selectedMode == 2 || this.selectedMode == 3) {
            this.commitPendingInput();
        }

        boolean hasOder = !Double.isNaN(price);
        if (isNull || hasOder) {
            if (this.quote != null) {
                amount = this.quote.priceScale;
            }

            // Rounds in scaled units and divides back. Example: price 10.03 with priceScale 100
            // goes to the tick table as 1003; if the table rounds that to 1005, all three prices
            // become 10.05.
            price = hasOder ? appConfigRef.tickTable.roundToTick(this.tickCode, price * amount) / amount : Double.NaN;
            this.price1 = price;
            this.price2 = price;
            this.price3 = price;
        }

        if (isNull || qty >= 0L) {
            this.qty = qty;
        }

        this.refreshQtyLabel(true);
        this.refreshPriceLabel(true);
        this.refreshPrice2Label(true);
        this.refreshPrice3Label(true);
        this.refreshPriceDisplay(true);
        this.refreshPrice2Display(true);
        this.refreshPrice3Display(true);
        this.refreshQtyDisplay(true);
        // With false the type list is kept, and a new type is applied only if the current one is
        // no longer the one chosen.
        this.loadPriceTypes(false);
    }

    /**
     * Turns the selected field's pad text into its value, rewrites the text in formatted form and
     * redraws the field out of edit form. Prices go through parsePrice with tick rounding, so the
     * text shows the rounded value. Field 0 restores orderType from defaultOrderType; for a
     * non-limit type it forces price1 to 0 and clears the text. Mode 4 does nothing.
     */
    public final void commitPendingInput() {
        switch(this.selectedMode) {
            case 0:
                this.orderType = this.defaultOrderType;
                this.price1 = !UiUtil.isLimitOrder(this.getOrderType()) ? 0.0D : this.parsePrice(this.price1Text, true);
                this.price1Text = !UiUtil.isLimitOrder(this.getOrderType()) ? "" : this.formatPrice(this.price1);
                this.refreshPriceDisplay(false);
                break;
            case 1:
                this.price2 = this.parsePrice(this.price2Text, true);
                this.price2Text = this.formatPrice(this.price2);
                this.refreshPrice2Display(false);
                break;
            case 2:
                this.price3 = this.parsePrice(this.price3Text, true);
                this.price3Text = this.formatPrice(this.price3);
                this.refreshPrice3Display(false);
                break;
            case 3:
                // Quantity of one lot or more is cut down to whole lots: text "250" with qtyStep
                // 100 gives 200. Anything below one lot, such as "50", stays as typed.
                long amount = ByteUtils.parseLong(0L, this.qtyText, false);
                long step = this.qtyStep;
                long amounts = amount / step;
                if (amount >= step) {
                    amount = amounts * step;
                }
                this.qty = amount;
                this.qtyText = this.formatQty(amount);
                this.refreshQtyDisplay(false);
        }
    }

    /**
     * Applies an order type and rebuilds everything that depends on it: quote-derived rows, field
     * highlight, GTD dates and row, buttons and interactivity, then every display and caption.
     * Nothing happens for a null or empty type, or for the current type unless forced. Quantity
     * input is switched on in every applied case.
     */
    public final void setSelectedType(String selectedType, boolean forced){
        if (!f_2.isNullOrEmpty(selectedType) && (forced || this.orderType == null || !selectedType.equals(this.orderType))) {
            this.orderType = selectedType;
            this.selectedOption = selectedType;
            this.refreshQuoteFields();
            this.refreshInputs();
            // loadExpiryDates reads the new orderType, and it must run before refreshExpiry and
            // refreshButtons, which read the rebuilt list.
            this.loadExpiryDates();
            this.refreshExpiry();
            this.refreshButtons();
            this.postUpdateButtons();
            // Price steps work only with a bound quote and a limit type; roundPrice returns NaN
            // without a quote.
            this.setInteractive(this.quote != null && UiUtil.isLimitOrder(this.orderType));
            this.inputActive = true;
            UiUtil.runOnUi(new x_2(22, this));
            this.refreshPriceDisplay(false);
            this.refreshPrice2Display(false);
            this.refreshPrice3Display(false);
            this.refreshQtyDisplay(false);
            this.refreshQtyLabel(true);
            this.refreshPriceLabel(true);
            this.refreshPrice2Label(true);
            this.refreshPrice3Label(true);
            UiUtil.runOnUi(new EquityInputRunnable(this, 1));
        }
    }

    /**
     * Rechecks the type selection, redraws fields and max quantity, and subscribes to the
     * IsOrderT1 field of dataStore. onDetachedFromWindow removes that same subscription.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.loadPriceTypes(false);
        this.refreshContent();
        this.refreshMaxQty();
        this.refreshButtons();
        dataStore.addListener(this, QuoteField.IsOrderT1);
        this.post(new EquityInputRunnable(this, 0));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataStore.removeListener(this, QuoteField.IsOrderT1);
        // The pad is released only if this view still owns it, so a listener set by another owner
        // is left alone.
        if (this.numPad != null && this.numPad.listener == this) {
            this.numPad.listener = null;
        }
        this.dismissAnchor();
    }

    /**
     * Moves price1 one tick up when the button tag is "1" and down otherwise, after committing pad
     * text and clearing the selection. Example: price1 10.00 with priceScale 100 becomes 1000,
     * steps on the tick grid and is divided back by 100. When price1 is 0 or NaN, roundPrice lands
     * on the last or close price without stepping. It ignores calls when not interactive or when
     * the view is not a Button.
     */
    public final void onPrice1Step(View view) {
        if (this.interactive && view instanceof Button) {
            Object tag = ((Button)view).getTag();
            boolean fif = tag != null && tag.equals("1");
            this.commitPendingInput();
            this.selectedMode = this.getDefaultSelectMode();
            this.refreshInputs();
            double multNumber = 1.0D;
            if (this.quote != null) {
                multNumber = this.quote.priceScale;
            }

            this.price1 = this.roundPrice(this.price1 * multNumber, fif) / multNumber;
            this.refreshPriceDisplay(true);
            this.refreshPriceLabel(true);
        }
    }

    /**
     * Works like onPrice1Step for price2. For the trigger type, a price2 of 0 or less is first
     * seeded from price1 instead of stepped; a NaN price2 fails that test and goes through
     * roundPrice.
     */
    public final void onPrice2Step(View view) {
        if (this.interactive && view instanceof Button) {
            Object tag = ((Button)view).getTag();
            boolean fif = tag != null && tag.equals("1");
            this.commitPendingInput();
            this.selectedMode = this.getDefaultSelectMode();
            this.refreshInputs();
            double multNumber = 1.0D;
            if (this.quote != null) {
                multNumber = this.quote.priceScale;
            }

            if (this.isTriggerOrder() && this.price2 <= 0.0D){
                this.price2 = this.price1;
            } else {
                this.price2 = this.roundPrice(this.price2 * multNumber, fif) / multNumber;
            }
            this.refreshPrice2Display(true);
            this.refreshPrice2Label(true);
        }
    }

    /**
     * Works like onPrice2Step for price3, including the seeding from price1, which is tested
     * against isTriggerOrder here as well.
     */
    public final void onPrice3Step(View view) {
        if (this.interactive && view instanceof Button) {
            Object tag = ((Button)view).getTag();
            boolean fif = tag != null && tag.equals("1");
            this.commitPendingInput();
            this.selectedMode = this.getDefaultSelectMode();
            this.refreshInputs();
            double multNumber = 1.0D;
            if (this.quote != null) {
                multNumber = this.quote.priceScale;
            }
            if (this.isTriggerOrder() && this.price3 <= 0) {
                this.price3 = this.price1;
            } else {
                this.price3 = this.roundPrice(this.price3 * multNumber, fif) / multNumber;
            }
            this.refreshPrice3Display(true);
            this.refreshPrice3Label(true);
        }
    }

    /**
     * Adds one lot for tag "1" and subtracts one otherwise, clamps at 0 and snaps down to whole
     * lots. Example: qty 250 with step 100 goes up to 350 and snaps to 300; qty 50 going down
     * gives -50 and is clamped to 0. It is gated by inputActive instead of interactive, so
     * quantity can change under a non-limit type.
     */
    public final void adjustQty(View view) {
        if (this.inputActive && view instanceof Button) {
            Object tag = ((Button)view).getTag();
            boolean fif = tag != null && tag.equals("1");
            this.commitPendingInput();
            this.selectedMode = this.getDefaultSelectMode();
            this.refreshInputs();
            this.qty = fif ? this.qty + this.qtyStep : this.qty - this.qtyStep;
            if (this.qty < 0L) {
                this.qty = 0L;
            } else {
                this.qty = this.qty / this.qtyStep * this.qtyStep;
            }

            this.refreshQtyDisplay(true);
            this.refreshQtyLabel(true);
        }
    }

    // 키패드 입력 텍스트가 바뀔 때 호출됨; 선택된 항목에 반영
    @Override
    public final void onTextChanged(String s) {
        switch(this.selectedMode) {
            case 0:
                // Keeps defaultOrderType equal to orderType while field 0 is typed. Only text is
                // stored here; the values change when commitPendingInput runs.
                this.defaultOrderType = this.orderType;
                this.price1Text = s;
                this.refreshPriceDisplay(true);
                break;
            case 1:
                this.price2Text = s;
                this.refreshPrice2Display(true);
                break;
            case 2:
                this.price3Text = s;
                this.refreshPrice3Display(true);
                break;
            case 3:
                this.qtyText = s;
                this.refreshQtyDisplay(true);
        }
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView view, int index){
        // An index past the end, as with an empty list, falls back to type "04". Because it is not
        // forced, picking the current type again does nothing.
        this.setSelectedType(index < this.priceTypeCodes.size() ? (String)this.priceTypeCodes.get(index) : "04", false);
    }


    /**
     * Claims the host's pad and shows it with only the NumPad mode, or closes it and gives up the
     * listener slot. It does nothing when there is no pad.
     */
    public final void setNumPadActive(boolean active) {
        if (this.numPad != null) {
            if (active) {
                this.numPad.listener = this;
                ArrayList<InputMode> modes = new ArrayList<>(Arrays.asList(InputMode.NumPad));
                this.numPad.setAvailableModes(modes);
                this.numPad.show();
            } else {
                this.numPad.onCloseClicked();
                this.numPad.listener = null;
            }
        }
    }

    /**
     * Loads the selected field's pad text into the pad with a 12-character limit and the Price or
     * Qty field type, after redrawing that field in edit form. With no field selected the pad gets
     * empty text and the PIN type.
     */
    public final void showNumPadInput() {
        String text = "";
        InputFieldType fieldType = InputFieldType.PIN;
        switch(this.selectedMode) {
            case 0:
                fieldType = InputFieldType.Price;
                text = this.price1Text;
                this.refreshPriceDisplay(true);
                break;
            case 1:
                fieldType = InputFieldType.Price;
                text = this.price2Text;
                this.refreshPrice2Display(true);
                break;
            case 2:
                fieldType = InputFieldType.Price;
                text = this.price3Text;
                this.refreshPrice3Display(true);
                break;
            case 3:
                fieldType = InputFieldType.Qty;
                text = this.qtyText;
                this.refreshQtyDisplay(true);
        }

        if (this.numPad != null) {
            this.numPad.setMode(fieldType);
            this.numPad.setMaxChar(12);
            this.numPad.setInputText(text);
        }
    }

    /**
     * Reformats the integer part of a number string with AmountRAW formatting and re-attaches the
     * digits after the first dot unchanged, so "1234.50" becomes the formatted 1234 followed by
     * ".50". Text whose integer part is not a positive number is returned as is, and null comes
     * back as an empty string.
     */
    public final String trimDecimal(String input) {
        String text = input;
        if (input != null) {
            String[] vals = input.split("\\.");
            if (vals != null) {
                String p = vals.length > 1 ? String.format(Locale.US, "%s", new Object[]{vals[0]}) : input;
                double value = this.parsePrice(p, false);
                // While typing, "12." splits into a single part, so p keeps the trailing dot and
                // the text is left as typed.
                if (!Double.isNaN(value) && value > 0.0D && !p.endsWith(".")) {
                    if (vals.length > 1) {
                        text = String.format(Locale.US, "%s.%s", new Object[]{ValueFormatter.format(FormatType.AmountRAW, value), vals[1]});
                    } else {
                        text = ValueFormatter.format(FormatType.AmountRAW, value);
                    }
                }
            }
        }
        return text == null ? "" : text;
    }

    /**
     * Moves a scaled price one tick up or down with the tick table for tickCode. A value of 0 or
     * NaN is replaced by getOrderPrice(); if that is positive it is returned without a step, so
     * the first press lands on the last or close price. It returns NaN when no quote is bound.
     */
    public final double roundPrice(double value, boolean up) {
        if (quote == null) {
            return Double.NaN;
        } else {
            boolean skip = false;
            if (value == 0.0D || Double.isNaN(value)) {
                value = this.getOrderPrice();
                if (value > 0.0D) {
                    skip = true;
                }
            }

            if (!skip) {
                value = up ? appConfigRef.tickTable.tickUp(this.tickCode, value) : appConfigRef.tickTable.tickDown(this.tickCode, value);
            }

            return value;
        }
    }

    /**
     * Parses a decimal string. When checkTick is set, it rounds the result to the tick grid in
     * scaled units and divides back, as applyOrderValues does.
     */
    public final double parsePrice(String input, boolean checkTick) {
        double multNumber = 1.0D;
        if (this.quote != null) {
            multNumber = this.quote.priceScale;
        }

        double value = ByteUtils.parseDouble(0.0D, input, true);
        return checkTick ? appConfigRef.tickTable.roundToTick(this.tickCode, value * multNumber) / multNumber : value;
    }

    /**
     * Returns an empty string for NaN, zero or negative values, so unset prices show blank; other
     * values use the TicketPrice format.
     */
    public final String formatPrice(double value) {
        return !Double.isNaN(value) && value > 0.0D ? ValueFormatter.format(FormatType.TicketPrice, value) : "";
    }

    /**
     * Plain digits with no grouping, so the result can be parsed back by commitPendingInput; 0 or
     * less gives an empty string.
     */
    public final String formatQty(long qty) {
        return qty > 0L ? String.format(Locale.US, "%d", new Object[]{qty}) : "";
    }

    /**
     * Field 1's caption is the trigger price for the trigger type, stop gain for the stop-gain
     * type and the plain price otherwise. The enabled flag goes to setButtonEnabled, which is how
     * publishOrder marks the field as required.
     */
    public final void refreshPriceLabel(boolean enabled) {
        String label = UiUtil.getString(StringIds.LBL_PRICE);
        if (this.isTriggerOrder()) {
            label = UiUtil.getString(StringIds.LBL_TRIGGER_PRICE);
        } else if (this.isStopGain()) {
            label = UiUtil.getString(StringIds.LBL_STOP_GAIN);
        }

        setText(this.views.price1Caption, label);
        this.setButtonEnabled(this.views.price1Button, enabled);
    }

    /**
     * Field 2's caption is the initial lower limit for the trigger type, stop loss for stop-gain,
     * and blank otherwise.
     */
    public final void refreshPrice2Label(boolean enabled) {
        String label = "";
        if (this.isTriggerOrder()) {
            label = UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT);
        } else  if (this.isStopGain()) {
            label = UiUtil.getString(StringIds.LBL_STOP_LOSS);
        }

        setText(this.views.price2Caption, label);
        this.setButtonEnabled(this.views.price2Button, enabled);
    }

    /**
     * Field 3 has a caption only for the stop-gain type, which is also the only type publishOrder
     * checks price3 for.
     */
    public final void refreshPrice3Label(boolean enabled) {
        String label = "";
        if (this.isStopGain()) {
            label = UiUtil.getString(StringIds.LBL_LOWER_LIMIT);
        }

        setText(this.views.price3Caption, label);
        this.setButtonEnabled(this.views.price3Button, enabled);
    }

    /**
     * The quantity caption becomes the number of contracts when isForeignExchange or useSofMode is
     * set.
     */
    public final void refreshQtyLabel(boolean enabled) {
        String label = UiUtil.getString(!this.isForeignExchange && !this.useSofMode ? StringIds.LBL_QTY : StringIds.LBL_NUM_OF_CONTRACT);
        setText(this.views.qtyCaption, label);
        this.setButtonEnabled(this.views.qtyButton, enabled);
    }

    /**
     * With enabled false the button is marked as required: a fixed non-zero colour and the
     * required text are posted through a TextStyleUpdater of kind 1. With enabled true it gets 0
     * and an empty string.
     */
    public final void setButtonEnabled(Button button, boolean enabled) {
        int bgColor = enabled ? 0 : -65536;
        String viewText = enabled ? "" : UiUtil.getString(StringIds.LBL_REQUIRED);
        UiUtil.runOnUi(new TextStyleUpdater(button, bgColor, viewText,1));
    }

    /**
     * Replays each max-quantity field against the stored balance, or against a newly constructed
     * AccountBalance when none is set.
     */
    public final void refreshMaxQty() {
        AccountBalance bp = this.balance != null ? this.balance : new AccountBalance();
        synchronized(this.maxQtyFields) {
            for (int i = 0; i < this.maxQtyFields.size(); i += 1) {
                this.onMaxQtyChanged((QuoteField) this.maxQtyFields.get(i), bp);
            }
        }
    }

    /**
     * Draws field 1. Non-limit types show the market-price caption in the special label and a
     * single space as the value. Limit types show the pad text while field 1 is selected and
     * enabled is true, and the committed price otherwise; both texts pass through trimDecimal.
     * Each call also recomputes the amount.
     */
    public final void refreshPriceDisplay(boolean enabled) {
        // 가격
        boolean isSpecial = !UiUtil.isLimitOrder(this.getOrderType());
        String freePriceText;
        if (!Double.isNaN(this.price1) && this.price1 > 0.0D) {
            freePriceText = ValueFormatter.format(FormatType.TicketPrice, this.price1);
        } else {
            freePriceText = "";
        }
        freePriceText = !f_2.isNullOrEmpty(freePriceText) ? trimDecimal(freePriceText) : "";
        String inputText = trimDecimal(this.price1Text);
        String label;
        if (UiUtil.isLimitOrder(this.getOrderType())) {
            label = "";
        } else {
            label = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
        }

        String modeText = isSpecial ? " " : (enabled && this.selectedMode == 0 ? inputText : freePriceText);
        boolean bSShow = isSpecial && !f_2.isNullOrEmpty(label);
        // ViewUpdateTask of kind 6 receives whether the special caption should be visible, that
        // is, a non-limit type with a non-empty caption.
        UiUtil.runOnUi(new ViewUpdateTask(this, bSShow, 6));
        setText(this.views.specialPrice1Value, label);
        setText(this.views.price1Value, modeText);

        this.refreshAmount();
    }

    /**
     * Draws field 2: the pad text while mode 1 is selected and enabled is true, otherwise
     * committed price2. A NaN or non-positive price2 fails the > 0 test and shows blank.
     */
    public final void refreshPrice2Display(boolean enabled) {
        String inputText;
        if (this.price2 > 0.0D) {
            inputText = ValueFormatter.format(FormatType.TicketPrice, this.price2);
        } else {
            inputText = "";
        }

        inputText = !f_2.isNullOrEmpty(inputText) ? trimDecimal(inputText) : "";
        String editText = trimDecimal(this.price2Text);
        String modeText = enabled && this.selectedMode == 1 ? editText : inputText;
        setText(this.views.price2Value, modeText);
    }

    /**
     * Draws field 3 by the same rule as field 2, with mode 2 as the editing case.
     */
    public final void refreshPrice3Display(boolean enabled){
        String inputText;
        if (this.price3 > 0.0D) {
            inputText = ValueFormatter.format(FormatType.TicketPrice, this.price3);
        } else {
            inputText = "";
        }

        inputText = !f_2.isNullOrEmpty(inputText) ? trimDecimal(inputText) : "";
        String editText = trimDecimal(this.price3Text);
        String modeText = enabled && this.selectedMode == 2 ? editText : inputText;
        setText( this.views.price3Value, modeText);
    }

    /**
     * Shows the committed quantity with FormatQty, or, while mode 3 is selected and enabled is
     * true, the pad text parsed and formatted the same way. Either is blank when not positive.
     * Each call also recomputes the amount.
     */
    public final void refreshQtyDisplay(boolean enabled) {
        // 수량
        String freePriceText = "";
        if (this.qty > 0L) {
            if (this.qtyStep > 0L) {
                long lots = this.qty / this.qtyStep;
                String.format(Locale.US, "(%s)", ValueFormatter.format(FormatType.FormatQty, lots));
            }

            freePriceText = ValueFormatter.format(FormatType.FormatQty, this.qty);
        }

        String modeText = freePriceText;
        if (enabled && this.selectedMode == 3) {
            long qtyValue = ByteUtils.parseLong(0L, this.qtyText, false);
            modeText = qtyValue > 0L ? ValueFormatter.format(FormatType.FormatQty, qtyValue) : "";
        }
        setText(this.views.qtyValue, modeText);
        this.refreshAmount();
    }

    /**
     * Does nothing when the popup was never created or is already closed.
     */
    public final void dismissAnchor() {
        if (this.views.anchoredDialog != null && this.views.anchoredDialog.isShowing()) {
            this.views.anchoredDialog.dismiss();
        }
    }

    /**
     * Sets interactive and tabsEnabled together and posts a ViewStateUpdater with three flags: all
     * inputs, the trigger or stop-gain case, and the stop-gain-only case. Example: enabled true
     * with type "212" posts true, true, false.
     */
    public final void setInteractive(boolean enabled) {
        this.interactive = enabled;
        this.tabsEnabled = enabled;
        boolean trigEnabled = enabled && (this.isTriggerOrder() || this.isStopGain());
        boolean stopEnabled = this.interactive && this.isStopGain();
        UiUtil.runOnUi(new ViewStateUpdater(this, enabled, trigEnabled, stopEnabled, 1));
    }

    /**
     * A tapped selector item counts as pad input without close, so the pad closes and the
     * selection resets.
     */
    @Override
    public final void onItemClick(View button, String qtyText) {
        this.onNumPadInput(qtyText, Boolean.FALSE);
    }

    /**
     * Accepts a value for the selected field and picks the next one: price1 goes to price2 for
     * trigger or stop-gain and to quantity otherwise; price2 goes to price3 for stop-gain and to
     * quantity otherwise; price3 goes to quantity; quantity ends input (mode 4). With close set
     * (onConfirm) the pad stays open and loads the next field. Without it the pad closes and the
     * selection resets to 4. Either way the value just received is committed.
     */
    public final void onNumPadInput(String val, Boolean close) {
        int mode = this.getDefaultSelectMode();
        switch(this.selectedMode) {
            case 0:
                this.price1Text = val;
                if (isTriggerOrder() || isStopGain()) {
                    // The next field's text is pre-filled from its committed value, so the pad
                    // opens on the current number.
                    this.price2Text = this.formatPrice(this.price2);
                    mode = 1;
                } else {
                    this.qtyText = this.formatQty(this.qty);
                    mode = 3;
                }
                break;
            case 1:
                this.price2Text = val;
                if (isStopGain()) {
                    this.price3Text = this.formatPrice(this.price3);
                    mode = 2;
                } else {
                    this.qtyText = this.formatQty(this.qty);
                    mode = 3;
                }
                break;
            case 2:
                this.price3Text = val;
                this.qtyText = this.formatQty(this.qty);
                mode = 3;
                break;
            case 3:
                this.qtyText = val;
                if (this.inputActive) {
                    mode = 4;
                }
                break;
            default:
                mode = this.getDefaultSelectMode();
        }

        // The pad is closed unless input is moving on to another field, so confirming the quantity
        // closes it too.
        if (this.numPad != null && (!close || mode == 4)) {
            this.numPad.onCloseClicked();
        }

        if (this.selectedMode != mode) {
            this.commitPendingInput();
            // Example: a limit type with field 0 selected and the confirm key pressed commits
            // price1, selects mode 3 and loads the quantity text into the pad.
            this.selectedMode = !close ? this.getDefaultSelectMode() : mode;
            this.refreshInputs();
            if (close) {
                this.showNumPadInput();
            }
        }
    }

    /**
     * Handles a single field ordinal, which writes maxBuyQty followed by the quantity suffix.
     * Other fields, QuoteField.None and a null balance are ignored.
     */
    public final void onMaxQtyChanged(QuoteField key, AccountBalance bp) {
        if (bp != null && !key.equals(QuoteField.None)) {
            switch(key.ordinal()) {
                case 832:
                    // 매수 가능 수량
                    long availQty = bp.maxBuyQty;
                    setText(this.views.maxQtyValue, String.format(
                        Locale.US, "%s%s", ValueFormatter.format(FormatType.FormatQty, availQty), UiUtil.getString(StringIds.LBL_QTY_S)));
            }
        }
    }

    /**
     * setQuote subscribes to this list on the quote and refreshQuoteFields replays it. Clearing
     * first keeps repeated calls from adding duplicates.
     */
    public final void buildQuoteFieldList() {
        synchronized(this.quoteFields) {
            if (this.quoteFields.size() > 0) {
                this.quoteFields.clear();
            }

            this.quoteFields.add(QuoteField.Exchange);
            this.quoteFields.add(QuoteField.TradeExchange);
            this.quoteFields.add(QuoteField.SpreadCode);
            this.quoteFields.add(QuoteField.TradeLotSize);
            this.quoteFields.add(QuoteField.TradeSpreadCode);
            this.quoteFields.add(QuoteField.TradeCurrency);
            this.quoteFields.add(QuoteField.Symbol);
        }
    }

    /**
     * Replays each subscribed field from the bound quote, or from new Quote2(null) when none is
     * bound, so each handler runs even without a quote.
     */
    public final void refreshQuoteFields() {
        Quote2 updatedQuote = this.quote != null ? this.quote : new Quote2(null);
        synchronized(this.quoteFields) {
            for (int i = 0; i < this.quoteFields.size(); i += 1) {
                this.onQuoteFieldChanged((QuoteField) this.quoteFields.get(i), updatedQuote);
            }
        }
    }

    /**
     * Dispatches by the field's ordinal to the multiplier row, the tick code (two ordinals share
     * that branch), currency or lot size. A null quote, QuoteField.None and any other field do
     * nothing.
     */
    public final void onQuoteFieldChanged(QuoteField key, Quote2 updatedQuote) {
        if (updatedQuote != null && !key.equals(QuoteField.None)) {
            String text;
            switch(key.ordinal()) {
                // 승수
                case 184:
                    String code = updatedQuote.code;
                    QuoteRow rowInfo;
                    // The multiplier row is looked up by quote code in the foreign rows when
                    // isForeignExchange is set, in the sof rows when useSofMode is set, and not at
                    // all otherwise; with no row the multiplier text is blank.
                    if (this.isForeignExchange) {
                        rowInfo = !dataStore.foreignRows.containsKey(code) ? null : (QuoteRow) dataStore.foreignRows.get(code);
                    } else {
                        rowInfo = this.useSofMode && dataStore.sofRows.containsKey(code) ? (QuoteRow) dataStore.sofRows.get(code) : null;
                    }

                    this.hasMarketPrice = rowInfo != null && !Double.isNaN(rowInfo.multiplier.doubleValue()) && rowInfo.multiplier > 0.0D;
                    text = this.hasMarketPrice ? ValueFormatter.format(FormatType.TicketPrice, rowInfo.multiplier) : "";
                    setText(this.views.multiplierValue, text);
                    this.postUpdateButtons();
                    break;
                // 틱 코드
                case 219:
                case 387:
                    // A non-empty spread code takes precedence. Otherwise a spreadId other than
                    // Integer.MIN_VALUE is used as decimal text, and with neither the previous
                    // tickCode stays.
                    if (!f_2.isNullOrEmpty(updatedQuote.spreadCode)){
                        this.tickCode = updatedQuote.spreadCode;
                    } else if (updatedQuote.spreadId != Integer.MIN_VALUE) {
                        this.tickCode = String.format(Locale.US, "%d", new Object[]{updatedQuote.spreadId});
                    }

                    // 틱 단가 계산
                    double multNumber = updatedQuote.priceScale;
                    // All three prices are re-rounded on the new grid in scaled units. Example:
                    // priceScale 1 and a grid that rounds 10.03 to 10.05 turn price1 10.03 into
                    // 10.05.
                    this.price1 = appConfigRef.tickTable.roundToTick(this.tickCode, this.price1 * multNumber) / multNumber;
                    this.price2 = appConfigRef.tickTable.roundToTick(this.tickCode, this.price2 * multNumber) / multNumber;
                    this.price3 = appConfigRef.tickTable.roundToTick(this.tickCode, this.price3 * multNumber) / multNumber;
                    this.refreshPriceDisplay(true);
                    this.refreshPrice2Display(true);
                    this.refreshPrice3Display(true);
                    break;
                // 통화
                case 388:
                    String uName = "-";
                    // Shows "-" when the quote has no currency.
                    if (!f_2.isNullOrEmpty(updatedQuote.currency)) {
                        uName = updatedQuote.currency;
                    }

                    setText(this.views.currencyValue, uName);
                    break;
                // 매매단위
                case 389:
                    long lotSize = updatedQuote.lotSize;
                    // A lot size of 0 or less is treated as 1, so adjustQty, commitPendingInput
                    // and refreshQtyDisplay never divide by zero.
                    this.qtyStep = lotSize > 0L ? lotSize : 1L;
                    this.refreshQtyDisplay(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With parentListener set, rebuilds the type list for the quote. It takes the local exchange's
     * types for local quotes, else the SI_G2SOF or SI_G2FF system info under useSofMode or
     * isForeignExchange, else "012" for secondary-market codes, else "04". It then posts display
     * names to the selector. In every case it then picks the current type if offered, else
     * dataStore.currOrderType if offered, else the first code.
     */
    public final void loadPriceTypes(boolean parentListener) {
        if (parentListener) {
            synchronized(this.priceTypeCodes) {
                if (this.priceTypeCodes.size() > 0) {
                    this.priceTypeCodes.clear();
                }

                DataSource pricedateSource = DataSource.None;
                if (this.quote != null) {
                    pricedateSource = UiUtil.getDataSource(this.quote.code);
                }

                if (pricedateSource.equals(DataSource.Local)) {
                    ExchangeInfo exchangeInfo = dataStore.getExchangeInfo(DataSource.Local, false);
                    if (exchangeInfo != null && exchangeInfo.orderTypes.size() > 0) {
                        this.priceTypeCodes.addAll(exchangeInfo.orderTypes);
                    }
                } else if (this.isForeignExchange || this.useSofMode) {
                    ExchangeInfo exchangeInfo = dataStore.getSystemInfo(this.useSofMode ? "SI_G2SOF" : "SI_G2FF");

                    if (exchangeInfo != null && exchangeInfo.orderTypes.size() > 0) {
                        this.priceTypeCodes.addAll(exchangeInfo.orderTypes);
                    }
                } else if (this.quote != null && UiUtil.isSecondaryMarket(this.quote.code)) {
                    this.priceTypeCodes.add("012");
                } else {
                    this.priceTypeCodes.add("04");
                }
            }

            ArrayList<String> types = new ArrayList<>();

            for(int i = 0; i < this.priceTypeCodes.size(); i += 1) {
                String key = (String)this.priceTypeCodes.get(i);
                // Names come from the data store by market in the domestic case and from
                // ValueFormatter under the foreign or sof flags. A missing name falls back to the
                // limit-order label.
                String name = !this.isForeignExchange && !this.useSofMode ? dataStore.getOrderTypeName(session.market, key) : ValueFormatter.getOrderTypeLabel(key);
                name = f_2.isNullOrEmpty(name) ? UiUtil.getString(StringIds.LBL_OT_LO) : name;
                types.add(name);
            }

            UiUtil.runOnUi(new ItemListTask(this, types, 9));
            this.postUpdateButtons();
        }

        String orderCode = this.orderType != null && this.priceTypeCodes.contains(this.orderType) ? this.orderType : null;
        if (orderCode == null && dataStore.currOrderType != null && this.priceTypeCodes.contains(dataStore.currOrderType)) {
            orderCode = dataStore.currOrderType;
        }

        if (orderCode == null && this.priceTypeCodes.size() > 0) {
            orderCode = (String)this.priceTypeCodes.get(0);
        }

        // With parentListener the pick is forced even when unchanged, so a new quote refreshes
        // every dependent row. An empty list leaves orderCode null, which setSelectedType ignores.
        if (parentListener || orderCode != this.orderType) {
            this.setSelectedType(orderCode, true);
        }
    }

    /**
     * Checks each field and feeds each result into its caption, so every failing field is marked
     * required at once. price1 must be positive unless the type is non-limit, price2 only for
     * trigger or stop-gain, price3 only for stop-gain, and the quantity always. The flag is copied
     * into order.success. Nothing happens without a quote.
     */
    public final void publishOrder(boolean success) {
        if (this.quote != null) {
            boolean isConfirm = this.isTriggerOrder() || this.isStopGain();
            boolean isStopGain = this.isStopGain();
            boolean isSpecial = !UiUtil.isLimitOrder(this.getOrderType());
            double priceOfOrdered = 0.0D;
            boolean checkPrice;
            boolean checkPrice2;
            boolean checkPrice3;
            boolean checkQuantity;
            checkPrice = isSpecial || !Double.isNaN(this.price1) && this.price1 > 0.0D;
            checkPrice2 = !isConfirm || !Double.isNaN(this.price2) && this.price2 > 0.0D;
            checkPrice3 = !isStopGain || !Double.isNaN(this.price3) && this.price3 > 0.0D;

            checkQuantity = this.qty > 0L;
            this.refreshPriceLabel(checkPrice);
            this.refreshPrice2Label(checkPrice2);
            this.refreshPrice3Label(checkPrice3);
            this.refreshQtyLabel(checkQuantity);
            if (checkPrice && checkPrice2 && checkPrice3 && checkQuantity) {
                // A date for which g_2.isNullOrEmpty holds goes out as null, and hasExpiry is
                // false.
                Date expiryDateValue = !g_2.isNullOrEmpty(this.expiryDate) ? this.expiryDate : null;
                ExchangeInfo orderQuantityInfo = dataStore.getSystemInfo("SI_G2Trade");
                double multNumber = 1.0D;
                if (this.quote != null) {
                    multNumber = this.quote.priceScale;
                }
                // Prices go out in scaled units, and a non-limit type sends 0 as its main price.
                // Example: price1 10.05 with priceScale 100 sends 1005.
                if (!isSpecial) {
                    priceOfOrdered = this.price1 * multNumber;
                }
                double secondPrice = this.price2 * multNumber;
                double limitPrice = this.price3 * multNumber;

                OrderRequest order = new OrderRequest(this.quoteKey);
                order.accountId = session.accountId;
                order.dataSource = this.quote != null ? this.quote.dataSource : DataSource.None;
                String priceDetail = "";
                order.stockCode = this.quote != null ? this.quote.stockCode : "";
                order.marketCode = this.quote != null ? this.quote.marketCode : (short) 0;
                order.orderType = this.orderType;
                order.currency = this.quote != null ? this.quote.currency : "";
                order.success = success;
                order.expiryDate = expiryDateValue;
                order.hasExpiry = !g_2.isNullOrEmpty(expiryDateValue);
                if (orderQuantityInfo != null) {
                    order.tradeConfig = orderQuantityInfo.tradeConfig;
                }

                // For the trigger type the main price goes out as both price and triggerPrice,
                // with price2 as the initial lower limit. Stop-gain leaves price as NaN and sends
                // price1, price2 and price3 as stop gain, stop loss and lower limit. Other types
                // fill only price.
                order.price = this.isTriggerOrder() || !this.isStopGain() ? priceOfOrdered : Double.NaN;
                order.triggerPrice = this.isTriggerOrder() ? priceOfOrdered : Double.NaN;
                order.initialLowerLimit = this.isTriggerOrder() ? secondPrice : Double.NaN;
                order.stopGainPrice = this.isStopGain() ? priceOfOrdered : Double.NaN;
                order.stopLossPrice = this.isStopGain() ? secondPrice : Double.NaN;
                order.lowerLimitPrice = this.isStopGain() ? limitPrice : Double.NaN;
                if (this.isTriggerOrder()) {
                    // priceDetail joins the three values with '^' in %g form for the two
                    // conditional types and stays empty for the others.
                    priceDetail = String.format(Locale.US, "%g^%g^%g", order.price, priceOfOrdered, secondPrice);
                } else if (this.isStopGain()) {
                    priceDetail = String.format(Locale.US, "%g^%g^%g", priceOfOrdered, secondPrice, limitPrice);
                }
                order.priceDetail = priceDetail;

                order.quantity = this.qty;
                // With no host listener set, the order is built and then discarded.
                if (this.orderListener != null) {
                    ((EquityTicketHost) this.orderListener).submitOrder(order);
                }
            }
        }
    }

    /**
     * Entry point for pushes from the quote; sources that are not a Quote2 are ignored.
     */
    public final void onQuoteUpdated(app.ui6.DataSource quote, QuoteField key) {
        if (quote instanceof Quote2) {
            this.onQuoteFieldChanged(key, (Quote2)quote);
        }
    }

    /**
     * GTD choices exist only when the exchange for the quote's data source lists the current order
     * type among its GTD types and has dates. In that case either all its dates or a single
     * g_2.newEmptyDate() entry are added, by showAllExpiries.
     */
    public final void loadExpiryDates() {
        synchronized(this.expiryDates) {
            if (this.expiryDates.size() > 0) {
                this.expiryDates.clear();
            }

            DataSource exchangeName = DataSource.None;
            if (this.quote != null) {
                exchangeName = UiUtil.getDataSource(this.quote.code);
            }

            ExchangeInfo exchangeInfo = dataStore.getExchangeInfo(exchangeName,false);
            if (exchangeInfo != null && !f_2.isNullOrEmpty(this.orderType) && exchangeInfo.gtdOrderTypes.contains(this.orderType) && exchangeInfo.gtdDates != null && exchangeInfo.gtdDates.size() > 0) {
                if (this.showAllExpiries) {
                    this.expiryDates.addAll(exchangeInfo.gtdDates);
                } else {
                    this.expiryDates.add(g_2.newEmptyDate());
                }
            }
        }

        // expiryDate is kept only while it passes g_2.isNullOrEmpty as non-empty and is still in
        // the list. Otherwise it becomes the first entry, or g_2.newEmptyDate() when the list is
        // empty.
        if (g_2.isNullOrEmpty(this.expiryDate) || !this.expiryDates.contains(this.expiryDate)) {
            this.expiryDate = this.expiryDates.size() > 0 ? (Date)this.expiryDates.get(0) : g_2.newEmptyDate();
        }
    }

    /**
     * Snapshot that setOrder and restoreOrder read back: the enabled flag, price1, qty and
     * orderType only.
     */
    public OrderDraft getOrder() {
        OrderDraft order = new OrderDraft();
        order.orderEnabled = this.orderEnabled;
        order.price = this.price1;
        order.quantity = this.qty;
        order.orderType = this.orderType;
        return order;
    }

    public final void setQuote(Quote2 quote) {
        // A quote without a key (clearing passes null).
        setQuote(quote, null);
    }

    /**
     * When the quote object changes, unsubscribes from the old one. For a non-null new one it
     * rebuilds the field list, turns on input and price steps, and subscribes. In every call it
     * then reloads the type list, the expiry and buttons and the quote-derived rows, and the key
     * is always replaced.
     */
    public final void setQuote(Quote2 quote, String key) {
        this.quoteKey = key;
        app.ui6.DataSource current = this.quote;
        if (current != quote) {
            if (current != null) {
                current.removeListener(this);
                this.quote = null;
            }

            if (quote != null) {
                this.quote = quote;
                this.buildQuoteFieldList();
                this.inputActive = true;
                UiUtil.runOnUi(new x_2(22, this));
                this.setInteractive(true);
                // Subscribes after buildQuoteFieldList so the freshly built list is the one
                // registered.
                this.quote.addListener(this, this.quoteFields);
            }
        }

        // Order types load before expiry dates because loadExpiryDates filters by the order type
        // chosen here.
        this.loadPriceTypes(true);
        this.loadExpiryDates();
        this.refreshExpiry();
        this.refreshButtons();
        this.refreshQuoteFields();
    }

    /**
     * A null balance clears the stored one without a redraw; a non-null one is stored and replayed
     * into the max-quantity row.
     */
    public void setBP(AccountBalance bp) {
        if (this.balance != null) {
            this.balance = null;
        }

        if (bp != null) {
            this.balance = bp;
            this.refreshMaxQty();
        }
    }

    public final void refreshExpiry() {
        // View.VISIBLE when any expiry date exists, View.GONE otherwise.
        int expiryVisible = !(this.expiryDates.size() == 0) ? View.VISIBLE : View.GONE;
        // Shows the formatted expiry date, or blank when g_2.isNullOrEmpty holds for it.
        String label = !g_2.isNullOrEmpty(this.expiryDate) ? ValueFormatter.formatDate(FormatType.Date, this.expiryDate) : "";
        setText(this.views.gtdValue, label);
        UiUtil.runOnUi(new VisibilityTask(expiryVisible, 2, this));
    }

    /**
     * Posts whether the date list is empty together with the normal and pressed resources, the
     * enable pair when showAllExpiries is set and the disable pair otherwise.
     */
    public final void refreshButtons() {
        boolean empty = this.expiryDates.size() == 0;
        int bgRecId = UiUtil.getResourceId(this.showAllExpiries ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N);
        int imageIds = UiUtil.getResourceId(this.showAllExpiries ? ColorIds.IMG_BTN_CLICK_ENABLE_H : ColorIds.IMG_BTN_CLICK_DISABLE_H);
        UiUtil.runOnUi(new ViewVisibilityRunnable(this, empty, bgRecId, imageIds));
    }

    /**
     * Posts the type's shape (conditional, stop-gain) and whether the date list is empty, so the
     * rows shown match the current type.
     */
    public final void postUpdateButtons() {
        boolean conditional = this.isTriggerOrder() || this.isStopGain();
        boolean stopGain = this.isStopGain();
        boolean showAll = this.expiryDates.size() == 0;
        UiUtil.runOnUi(new EquityInputStateRunnable(this, showAll, conditional, stopGain, this));
    }

    /**
     * The amount is price1 × priceScale × qty when price1 and qty are positive, and NaN otherwise,
     * which goes to the TicketAmount formatter as is. Example: 10.05 × 100 × 300 = 301500.
     */
    public final void refreshAmount() {
        // 총액
        double multNumber = this.quote != null ? this.quote.priceScale : 1.0D;
        this.orderAmount = Double.NaN;
        if (!Double.isNaN(this.price1) && this.price1 > 0.0D && this.qty > 0L) {
            this.orderAmount = this.price1 * multNumber * (double)this.qty;
        }

        String orderamountText = ValueFormatter.format(FormatType.TicketAmount, this.orderAmount);
        setText(this.views.amountValue, orderamountText);
    }

    // ---- the same ticket under the names the derivatives and VN screens use -----------------
    public final void bindQuote(Quote2 quote, String key) {
        setQuote(quote, key);
    }

    public final void setData(Quote2 quote, String key) {
        setQuote(quote, key);
    }

    public final void restoreOrder(OrderDraft orderDraft) {
        setOrder(orderDraft);
    }

    /** Puts a price (and quantity when not negative) into the ticket, as applyOrderValues. */
    public final void setPrice(boolean enabled, double price, long qty, boolean isNull) {
        applyOrderValues(enabled, price, qty, isNull);
    }

    /** A picked row's price (and quantity) goes into the ticket; the row's symbol is the quote's. */
    public final void applyLookup(String symbol, double price, long qty, boolean isNull) {
        applyOrderValues(true, price, qty, isNull);
    }

    public final void refreshLayout() {
        refreshContent();
    }

    public final void setLanguage(Language language) {
        applyLanguage(language);
    }

    public final void setTheme(ColorTheme theme) {
        applyTheme(theme);
    }

    /**
     * Redraws the four fields, the amount and the GTD row from committed state; onAttachedToWindow
     * and refreshLayout call it.
     */
    @Override
    public final void refreshContent() {
        this.refreshPriceDisplay(true);
        this.refreshPrice2Display(true);
        this.refreshPrice3Display(true);
        this.refreshQtyDisplay(true);
        this.refreshAmount();
        this.refreshExpiry();
    }

    @Override
    public final void onConfirm(TCUCNumPadView view, String value) {
        this.onNumPadInput(value, Boolean.TRUE);
    }

    @Override
    public final void onExchangeSelected(String text, DataSource exchange) {
    }

    @Override
    public final void onSubmit(View v, String input) {
        this.onNumPadInput(input, Boolean.FALSE);
    }

    /**
     * Clears the required mark from all four captions and posts the selection highlight (3dp with
     * a fixed colour). It then reloads the selected field's pad text from its committed value, so
     * editing starts from the current number.
     */
    public final void refreshInputs() {
        int color = ByteUtils.parseColor("#FFFF9500", 0);
        int size = UiUtil.dpToPx(3);
        this.refreshPriceLabel(true);
        this.refreshPrice2Label(true);
        this.refreshPrice3Label(true);
        this.refreshQtyLabel(true);
        UiUtil.runOnUi(new ViewStateTask(this, size, color, 2));
        switch(this.selectedMode) {
            case 0:
                this.price1Text = this.formatPrice(this.price1);
                break;
            case 1:
                this.price2Text = this.formatPrice(this.price2);
                break;
            case 2:
                this.price3Text = this.formatPrice(this.price3);
                break;
            case 3:
                this.qtyText = this.formatQty(this.qty);
        }
    }

    /**
     * Re-reads the theme's colours: captions use one colour and values another, buy, sell and step
     * buttons get three state colours each, and the separators, pad, date list and GTD box are
     * styled. Under useMxLayout the step buttons also get 2dp borders and the field buttons an
     * edit background. It ends by reposting the expiry buttons.
     */
    public final void applyTheme(ColorTheme cleanTheme) {
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        int descColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        // Captions take this colour (the main value colour under useMxLayout, the sub colour
        // otherwise), while the value labels take descColor.
        int valueColor = useMxLayout ? descColor : textColor;
        int bgColor = UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION);
        this.setBackgroundColor(bgColor);
        if (this.views.multiplierCaption != null) {
            this.views.multiplierCaption.setTextColor(valueColor);
        }

        if (this.views.multiplierValue != null) {
            this.views.multiplierValue.setTextColor(valueColor);
        }

        if (this.views.maxQtyCaption != null) {
            this.views.maxQtyCaption.setTextColor(valueColor);
        }

        if (this.views.maxQtyValue != null) {
            this.views.maxQtyValue.setTextColor(valueColor);
        }

        if (this.views.sepImage != null) {
            this.views.sepImage.setImageResource(UiUtil.getResourceId(ColorIds.IMG_BG_SEP_HEAD));
        }

        if (this.views.amountCaption != null) {
            this.views.amountCaption.setTextColor(descColor);
        }

        if (this.views.amountValue != null) {
            this.views.amountValue.setTextColor(descColor);
        }

        if (this.views.currencyValue != null) {
            this.views.currencyValue.setTextColor(descColor);
        }

        if (this.views.specialPrice1Value != null) {
            this.views.specialPrice1Value.setTextColor(descColor);
        }

        if (this.views.price1Value != null) {
            this.views.price1Value.setTextColor(descColor);
        }

        if (this.views.price2Value != null) {
            this.views.price2Value.setTextColor(descColor);
        }

        if (this.views.price3Value != null) {
            this.views.price3Value.setTextColor(descColor);
        }

        if (this.views.qtyValue != null) {
            this.views.qtyValue.setTextColor(descColor);
        }

        if (this.views.price1Caption != null) {
            this.views.price1Caption.setTextColor(valueColor);
        }

        if (this.views.price2Caption != null) {
            this.views.price2Caption.setTextColor(valueColor);
        }

        if (this.views.price3Caption != null) {
            this.views.price3Caption.setTextColor(valueColor);
        }

        if (this.views.qtyCaption != null) {
            this.views.qtyCaption.setTextColor(valueColor);
        }

        if (this.views.buyButton != null) {
            int bidColor = UiUtil.getColor(ColorIds.BGCOLOR_BID_N);
            int bidColorSelected = UiUtil.getColor(ColorIds.BGCOLOR_BID_H);
            int bidColorDeco = UiUtil.getColor(ColorIds.BGCOLOR_BID_D);
            // The same colour set is applied with state codes 1, 2 and 3 to each button below.
            h_2.setStateBackgroundColor(this.views.buyButton, bidColor, 1);
            h_2.setStateBackgroundColor(this.views.buyButton, bidColorSelected, 2);
            h_2.setStateBackgroundColor(this.views.buyButton, bidColorDeco, 3);
        }

        if (this.views.sellButton != null) {
            int askColor = UiUtil.getColor(ColorIds.BGCOLOR_ASK_N);
            int askColorSelected = UiUtil.getColor(ColorIds.BGCOLOR_ASK_H);
            int askColorDeco = UiUtil.getColor(ColorIds.BGCOLOR_ASK_D);
            h_2.setStateBackgroundColor(this.views.sellButton, askColor, 1);
            h_2.setStateBackgroundColor(this.views.sellButton, askColorSelected, 2);
            h_2.setStateBackgroundColor(this.views.sellButton, askColorDeco, 3);
        }

        int bgRid = UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_N);
        int bgRclick = UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_H);
        int imageDisable = UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_D);
        // viewIds is reused: first as a border width in pixels, then as the separator colour.
        int viewIds;
        if (this.views.qtyUpButton != null) {
            h_2.setStateBackgroundColor(this.views.qtyUpButton, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.qtyUpButton, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.qtyUpButton, imageDisable, 3);
        }

        if (this.views.qtyDownButton != null) {
            h_2.setStateBackgroundColor(this.views.qtyDownButton, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.qtyDownButton, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.qtyDownButton, imageDisable, 3);
        }

        if (this.views.priceUpButton1 != null) {
            h_2.setStateBackgroundColor(this.views.priceUpButton1, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceUpButton1, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceUpButton1, imageDisable, 3);
        }

        if (this.views.priceUpButton2 != null) {
            h_2.setStateBackgroundColor(this.views.priceUpButton2, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceUpButton2, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceUpButton2, imageDisable, 3);
        }

        if (this.views.priceUpButton3 != null) {
            h_2.setStateBackgroundColor(this.views.priceUpButton3, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceUpButton3, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceUpButton3, imageDisable, 3);
        }

        if (this.views.priceDownButton1 != null) {
            h_2.setStateBackgroundColor(this.views.priceDownButton1, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceDownButton1, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceDownButton1, imageDisable, 3);
        }

        if (this.views.priceDownButton2 != null) {
            h_2.setStateBackgroundColor(this.views.priceDownButton2, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceDownButton2, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceDownButton2, imageDisable, 3);
        }

        if (this.views.priceDownButton3 != null) {
            h_2.setStateBackgroundColor(this.views.priceDownButton3, bgRid, 1);
            h_2.setStateBackgroundColor(this.views.priceDownButton3, bgRclick, 2);
            h_2.setStateBackgroundColor(this.views.priceDownButton3, imageDisable, 3);
        }

        if (useMxLayout) {
            viewIds = UiUtil.dpToPx(2);
            // strokeWidth holds a colour, used for both the button text and its border.
            int strokeWidth = UiUtil.getColor(ColorIds.FGCOLOR_ADJUST_N);
            if (this.views.priceUpButton1 != null) {
                this.views.priceUpButton1.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceUpButton1, viewIds, strokeWidth);
            }

            if (this.views.priceUpButton2 != null) {
                this.views.priceUpButton2.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceUpButton2, viewIds, strokeWidth);
            }

            if (this.views.priceUpButton3 != null) {
                this.views.priceUpButton3.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceUpButton3, viewIds, strokeWidth);
            }

            if (this.views.priceDownButton1 != null) {
                this.views.priceDownButton1.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceDownButton1, viewIds, strokeWidth);
            }

            if (this.views.priceDownButton2 != null) {
                this.views.priceDownButton2.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceDownButton2, viewIds, strokeWidth);
            }

            if (this.views.priceDownButton3 != null) {
                this.views.priceDownButton3.setTextColor(strokeWidth);
                h_2.setBorder(this.views.priceDownButton3, viewIds, strokeWidth);
            }

            if (this.views.qtyUpButton != null) {
                this.views.qtyUpButton.setTextColor(strokeWidth);
                h_2.setBorder(this.views.qtyUpButton, viewIds, strokeWidth);
            }

            if (this.views.qtyDownButton != null) {
                this.views.qtyDownButton.setTextColor(strokeWidth);
                h_2.setBorder(this.views.qtyDownButton, viewIds, strokeWidth);
            }

            int editdefBgColor = UiUtil.getColor(ColorIds.BGCOLOR_EDIT_DEF);
            h_2.setStateBackgroundColor(this.views.price1Button, editdefBgColor, 1);
            h_2.setStateBackgroundColor(this.views.price2Button, editdefBgColor, 1);
            h_2.setStateBackgroundColor(this.views.price3Button, editdefBgColor, 1);
            h_2.setStateBackgroundColor(this.views.qtyButton, editdefBgColor, 1);
        }

        viewIds = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        if (this.views.sepView != null) {
            this.views.sepView.setBackgroundColor(viewIds);
        }

        if (this.views.sepH1 != null) {
            this.views.sepH1.setBackgroundColor(viewIds);
        }

        if (this.views.sepH2 != null) {
            this.views.sepH2.setBackgroundColor(viewIds);
        }

        if (this.views.sepH3 != null) {
            this.views.sepH3.setBackgroundColor(viewIds);
        }

        if (this.views.sepH4 != null) {
            this.views.sepH4.setBackgroundColor(viewIds);
        }

        if (this.views.sepH5 != null) {
            this.views.sepH5.setBackgroundColor(viewIds);
        }

        if (this.views.sepH6 != null) {
            this.views.sepH6.setBackgroundColor(viewIds);
        }

        if (this.views.sepH7 != null) {
            this.views.sepH7.setBackgroundColor(viewIds);
        }

        if (this.views.sepH8 != null) {
            this.views.sepH8.setBackgroundColor(viewIds);
        }

        if (this.numPad != null) {
            this.numPad.applyTheme(cleanTheme);
            this.numPad.refreshContent();
        }

        if (this.views.downArrow != null) {
            this.views.downArrow.setImageResource(DrawableIds.ic_arrow_down_n);
        }

        if (this.views.gtdCaption != null) {
            this.views.gtdCaption.setTextColor(valueColor);
        }

        if (this.views.gtdValue != null) {
            this.views.gtdValue.setTextColor(descColor);
        }

        if (this.views.dateAdapter != null) {
            this.views.dateAdapter.applyStyle(cleanTheme);
        }
        if (this.views.containerGtd != null) {
            this.views.containerGtd.setBackgroundResource(DrawableIds.bd_round_gray);
        }
        // Reposts the expiry buttons, whose resource ids are resolved again through
        // UiUtil.getResourceId.
        this.refreshButtons();
    }

    /**
     * Sets the fixed button texts and captions and passes the language to the pad. Field captions
     * are handled by the refresh*Label methods.
     */
    public final void applyLanguage(Language string){
        if (this.views.buyButton != null) {
            this.views.buyButton.setText(UiUtil.getString(StringIds.BTN_BUY));
        }

        if (this.views.sellButton != null) {
            this.views.sellButton.setText(UiUtil.getString(StringIds.BTN_SELL));
        }

        if (this.views.amountCaption != null) {
            this.views.amountCaption.setText(StringIds.LBL_ORDER_AMOUNT);
        }

        if (this.views.maxQtyCaption != null) {
            this.views.maxQtyCaption.setText(StringIds.LBL_MAX_BUY_QTY);
        }

        if (this.views.multiplierCaption != null) {
            this.views.multiplierCaption.setText(StringIds.LBL_MULTIPLIER);
        }

        if (this.numPad != null) {
            this.numPad.updateLabels(string);
        }

        if (this.views.gtdCaption != null) {
            this.views.gtdCaption.setText(StringIds.LBL_VALIDITY);
        }
    }


    // ---- the field tabs (price 1..3 and quantity) as the input listeners of app.velnebex see them

    /** The same references as views, under the listeners' name. */
    public ViewRefs inputViews;
    /** The order type codes of the type selector (priceTypeCodes), and the chosen one. */
    public ArrayList options;
    /**
     * Set to the same code as orderType whenever setSelectedType applies a type.
     */
    public String selectedOption;
    /** The field tab the listeners last chose (0..2 prices, 3 quantity); applyTab makes it the input field. */
    public int currentTab = 0;
    /** The price tabs can be chosen (prices step with a quote and a limit type); the quantity tab always. */
    public boolean tabsEnabled = true;
    public boolean fourthTabEnabled = true;
    /** The good-till date the date list picked; updateDateView makes it the expiry date. */
    public Date tradeDate = null;

    /**
     * Marks exactly one of the four field buttons as selected; any other value, such as 4, clears
     * all four.
     */
    private void markTab(int tab) {
        if (this.views.price1Button != null) this.views.price1Button.setSelected(tab == 0);
        if (this.views.price2Button != null) this.views.price2Button.setSelected(tab == 1);
        if (this.views.price3Button != null) this.views.price3Button.setSelected(tab == 2);
        if (this.views.qtyButton != null) this.views.qtyButton.setSelected(tab == 3);
    }

    /**
     * Each select*Tab method only sets the mark; passing false leaves the buttons as they are.
     */
    public final void selectFirstTab(boolean selected) {
        if (selected) markTab(0);
    }

    public final void selectSecondTab(boolean selected) {
        if (selected) markTab(1);
    }

    public final void selectThirdTab(boolean selected) {
        if (selected) markTab(2);
    }

    public final void selectFourthTab(boolean selected) {
        if (selected) markTab(3);
    }

    /** Closes the expiry list; the current tab is read again from the field being typed (none while the pad is down). */
    public final void hidePicker(boolean animated) {
        this.dismissAnchor();
        // While the pad exists but is not visible, currentTab becomes 4; with the pad visible, or
        // with no pad, it takes selectedMode.
        this.currentTab = this.numPad != null && this.numPad.getVisibility() != View.VISIBLE ? this.getDefaultSelectMode() : this.selectedMode;
    }

    /** The buy (true) or sell button: the order goes out on that side. */
    public final void showPicker(boolean buy) {
        this.publishOrder(buy);
    }

    /** Text typed into the field being left is taken as its value and the typing ends. */
    public final void clearInput() {
        this.commitPendingInput();
    }

    /** The chosen tab becomes the field the number pad types into. */
    public final void applyTab() {
        this.selectedMode = this.currentTab;
        // Field 0 copies orderType into defaultOrderType before typing starts, since getOrderType
        // reads it while field 0 is selected.
        if (this.currentTab == 0) {
            this.defaultOrderType = this.orderType;
        }
        // The pad is claimed first so that showNumPadInput loads this field's text into it.
        this.setNumPadActive(true);
        this.showNumPadInput();
    }

    /** Redraws the four fields and their labels. */
    public final void updateView() {
        this.refreshPriceDisplay(true);
        this.refreshPrice2Display(true);
        this.refreshPrice3Display(true);
        this.refreshQtyDisplay(true);
        this.refreshPriceLabel(true);
        this.refreshPrice2Label(true);
        this.refreshPrice3Label(true);
        this.refreshQtyLabel(true);
    }

    /**
     * onSelectClick, onAdjustClick and onOptionClick step prices 1, 2 and 3, with the same gating
     * and tag rule as the onPrice*Step methods.
     */
    public final void onSelectClick(View view) {
        this.onPrice1Step(view);
    }

    public final void onAdjustClick(View view) {
        this.onPrice2Step(view);
    }

    public final void onOptionClick(View view) {
        this.onPrice3Step(view);
    }

    /** The picked good-till date becomes the order's expiry date. */
    public final void updateDateView() {
        // A null pick keeps the current expiry but still redraws the row.
        if (this.tradeDate != null) {
            this.expiryDate = this.tradeDate;
        }
        this.refreshExpiry();
    }

    /** Redraws the inputs, the expiry and the buttons after a change from outside (date, attach). */
    public final void refreshInput() {
        this.refreshInputs();
        this.refreshExpiry();
        this.refreshButtons();
    }
}
