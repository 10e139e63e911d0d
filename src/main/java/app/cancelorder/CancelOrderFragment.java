/*
 * Shows one order on a cancel-order screen, filling its labels from an order record and from a
 * stock quote for the order's symbol. setOrderInfo swaps the subscribed order and rebinds every
 * order field. It then creates a quote for the order's symbol and passes it to setStockInfo, which
 * rebinds the stock name. Later updates come in through onFieldChanged and go to the same
 * per-field binders, bindOrderField and bindStockField. An order can also arrive as a bare ORN
 * string through onItemChanged; it is kept in pendingOrn and turned into an order in onResume if
 * none is loaded by then. onPause drops the subscriptions, and onEventDone hides the overlay and
 * switches screens when a cancel result arrives.
 */
package app.cancelorder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.quote3.ActionClickListener;
import app.ui.click.ClickHandler;
import app.order.ui2.VisibilityUpdater;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import fix.message.ItemType;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.actionbar.SwitchRunnable;
import app.model.OrderData;
import app.quote.Quote2;
import app.request.RequestType;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.ui.main.VisibilityTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CancelOrderFragment extends WorkspaceFragment {

    public static final int DEFAULT_CODE = 0;

    /**
     * Holds the widgets that inflateView looks up. Any of them can be null before inflation or
     * when a layout lacks that id, which is why every use checks for null first.
     */
    public final CancelOrderViews views;
    /**
     * Fields passed to the quote subscription. The list is rebuilt by loadStockFields and only
     * touched inside a synchronized block on the list itself.
     */
    public final ArrayList<QuoteField> stockFields;
    /**
     * Fields passed to the order subscription. Their order is also the order in which setOrderInfo
     * binds them. The list is guarded the same way as stockFields.
     */
    public final ArrayList<QuoteField> orderFields;

    /**
     * ORN received as a plain string and not yet turned into an order. setOrderInfo and onPause
     * clear it.
     */
    public String pendingOrn;
    public Quote2 stockInfo;
    public OrderData orderInfo;

    /**
     * Both field lists are filled here so they already hold their fields before the first
     * subscribe call.
     */
    public CancelOrderFragment() {
        views = new CancelOrderViews();
        stockFields = new ArrayList<QuoteField>();
        orderFields = new ArrayList<QuoteField>();
        pendingOrn = null;
        stockInfo = null;
        orderInfo = null;
        mainType = ScreenType.CancelOrder;
        loadStockFields();
        loadOrderFields();
    }

    /**
     * Passing null releases the current order and quote and rebinds every label from empty
     * records. Passing an order subscribes to it, binds all its fields, and then attaches a quote
     * for its symbol.
     */
    public final void setOrderInfo(OrderData orderData) {

        // Clearing the pending ORN here means an order set directly wins over one still waiting to
        // be fetched in onResume.
        pendingOrn = null;

        // The old order is unsubscribed before it is replaced, so its updates stop reaching this
        // fragment.
        if (orderInfo != null) {
            orderInfo.unsubscribe(this);
            orderInfo = null;
        }

        if (orderData != null) {
            orderInfo = orderData;
            // The list is refilled before subscribing, so the subscription receives the full field
            // set.
            loadOrderFields();
            orderInfo.subscribe(this, orderFields);
        }

        // The previous quote is released first so the order's market label can be written below.
        setStockInfo(null);

        // With no order held, the fields are still rebound against an order built from null rather
        // than skipped, so labels from a previous order are overwritten.
        final OrderData orderToUse = (orderInfo != null) ? orderInfo : new OrderData(null);
        synchronized (orderFields) {
            for (QuoteField f : orderFields) {
                bindOrderField(f, orderToUse);
            }
        }

        final String symbol;

        // Derivatives and stock options use the raw stock code as the quote symbol. Other modes
        // combine the code and the market through buildSymbolCode.
        if (orderInfo != null) {
            if (isDerivatives() || isStockOptions()) {
                symbol = orderInfo.stockCode;
            }
            else {
                symbol = UiUtil.buildSymbolCode(orderInfo.stockCode, orderInfo.market, 2);
            }
        }
        else {
            symbol = null;
        }

        // The quote is created even when symbol is null, that is, when no order is held.
        Quote2 stockData = quoteFactory.create(symbol, true);
        setStockInfo(stockData);
    }

    /**
     * Mirrors setOrderInfo for the quote. Any held quote is released first. A non-null quote is
     * then subscribed with a fresh field list, and every stock field is rebound, using an empty
     * Quote2 when none is held.
     */
    public final void setStockInfo(Quote2 stockData) {

        if (stockInfo != null) {
            stockInfo.unsubscribe(this);
            stockInfo = null;
        }

        if (stockData != null) {
            stockInfo = stockData;
            loadStockFields();
            stockInfo.subscribe(this, stockFields);
        }

        Quote2 stockToUse = (stockInfo != null) ? stockInfo : new Quote2(null);

        synchronized (stockFields) {
            for (QuoteField f : stockFields) {
                bindStockField(f, stockToUse);
            }
        }
    }

    /**
     * Formats one order field into its label. Plain text goes through setTextLater. Visibility and
     * status changes are posted as tasks through UiUtil.runOnUiThread. Null data and
     * QuoteField.None are ignored.
     */
    public final void bindOrderField(QuoteField field, OrderData data) {
        if ((data == null) || (field.equals(QuoteField.None))) {
            return;
        }

        switch (field) {
        case Market:

            DataSource exchg;

            // The market label is written only while no stock quote is held. During setOrderInfo
            // the previous quote is released before the order fields are bound, so the label is
            // written for each new order.
            if ((stockInfo != null)) {
                return;
            }

            // In popup mode, derivatives and stock-option orders show the Local data source
            // instead of the order's own market.
            if (sUsePopup && (isDerivatives() || isStockOptions())) {
                exchg = DataSource.Local;
            }
            else {
                exchg = data.market;
            }
            String exchStr = ValueFormatter.formatDataSource(exchg, true);
            setTextLaterStyled(views.exchangeLabel, exchStr, TextStyle.Exchange, exchg);
            break;

        case ORN:
            String orderName = data.orn;
            // Outside popup mode the text becomes "<ORN caption>:\r\n<orn>", so the caption and
            // number sit on two lines. In popup mode only the number is shown.
            if (!sUsePopup) {
                orderName = String.format("%s:\r\n%s", UiUtil.getString(StringIds.LBL_ORN), data.orn);
            }
            setTextLater(views.orderNameLabel, orderName);
            break;

        case BSType:
            boolean isBuy = data.bsType == BSType.Buy;
            // Only a Buy order passes true here; every other bsType value passes false.
            UiUtil.runOnUiThread(new VisibilityUpdater(this, isBuy, 7));
            break;

        case StockCode:
            String symbol = ValueFormatter.formatText(FormatType.FormatSymbol, data.stockCode);
            setTextLater(views.symbolLabel, symbol);
            break;

        // Besides the order type name, this case sets the captions and visibility of the three
        // price rows. Those depend on isTriggerOrder and isStopOrder, which read orderInfo and not
        // the data parameter.
        case OrderType:
            String orderTypeCode = data.orderType;
            String orderTypeName;
            // Cash orders look the name up through connectionState in the current language.
            // Derivatives and stock options format the code directly.
            if (!isDerivatives() && !isStockOptions()) {
                orderTypeName = connectionState.getOrderTypeName(langSettings.language, orderTypeCode);
            }
            else {
                orderTypeName = ValueFormatter.formatOrderType(orderTypeCode);
            }
            // When no name is found, the LBL_OT_LO string is shown instead.
            if (f_2.isNullOrEmpty(orderTypeName)) {
                orderTypeName = UiUtil.getString(StringIds.LBL_OT_LO);
            }
            setTextLater(views.orderTypeValue, orderTypeName);

            // Worked cases: type "212" gives captions trigger price / initial lower limit / empty
            // and shows row 2 only. Type "211" gives stop gain / stop loss / lower limit and shows
            // rows 2 and 3. Any other type gives price / empty / empty and hides rows 2 and 3.
            String price1Caption = UiUtil.getString(StringIds.LBL_PRICE);
            if (isTriggerOrder()) {
                price1Caption = UiUtil.getString(StringIds.LBL_TRIGGER_PRICE);
            }
            else if (isStopOrder()) {
                price1Caption = UiUtil.getString(StringIds.LBL_STOP_GAIN);
            }
            setTextLater(views.price1Caption, price1Caption);

            String price2Caption;
            if (isTriggerOrder()) {
                price2Caption = UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT);
            }
            else if (!isStopOrder()) {
                price2Caption = "";
            }
            else {
                price2Caption = UiUtil.getString(StringIds.LBL_STOP_LOSS);
            }
            setTextLater(views.price2Caption, price2Caption);

            String price3Caption = isStopOrder() ? UiUtil.getString(StringIds.LBL_LOWER_LIMIT) : "";
            setTextLater(views.price3Caption, price3Caption);

            boolean showPrice2 = isTriggerOrder() || isStopOrder();
            boolean showPrice3 = isStopOrder();
            UiUtil.runOnUiThread(new PriceRowVisibilityTask(this, showPrice2, showPrice3));
            break;

        case Price:
            // Limit orders show the formatted price; any other order type shows the market-price
            // label instead of a number.
            String orderNameValue = UiUtil.isLimitOrder(data.orderType) ? ValueFormatter.format(
                    FormatType.Price, data.price) : UiUtil.getString(StringIds.LBL_MARKET_PRICE);
            setTextLater(views.price1Value, orderNameValue);
            break;

        case Status:
        case StatusDetail:
            // Both status fields share one task; StatusDetail reads data.statusDetail and Status
            // reads data.status.
            OrderStatus status = (field == QuoteField.StatusDetail) ? data.statusDetail : data.status;
            String statusStr = ValueFormatter.formatStatus(status, false);
            UiUtil.runOnUiThread(new TextUpdateTask(this, statusStr, status, data, 1));
            break;

        case Validity:
        // Validity and IsOrderT1 both rebuild the same text, since it depends on the trade date
        // and on the T+1 flag together.
        case IsOrderT1:

            Date validity = data.tradeDate;

            String valString;

            if (g_2.isNullOrEmpty(validity)) {
                valString = UiUtil.getString(StringIds.LBL_TODAY);
            }
            else {
                valString = ValueFormatter.formatDate(FormatType.Date, validity);
            }

            // The suffix is added only for derivatives and stock options with isOrderT1 set. It is
            // appended with no space, so the text reads "<date>(T+1)".
            String t1 = "";
            if (isDerivatives() || isStockOptions()) {

                if (data.isOrderT1) {
                    t1 = "(T+1)";
                }
            }

            // Locale.US is fixed for the format call, so the joined text does not depend on the
            // device locale.
            String valConfirmationString = String.format(Locale.US, "%s%s", valString, t1);

            setTextLater(views.validityValue, valConfirmationString);
            break;

        case Qty:
            // Derivatives and stock options label the quantity as a number of contracts; other
            // modes use the plain quantity label.
            int qtyKey = (isDerivatives() || isStockOptions()) ? StringIds.LBL_NUM_OF_CONTRACT : StringIds.LBL_QTY;
            String orderQtyCaption = UiUtil.getString(qtyKey);
            setTextLater(views.qtyCaption, orderQtyCaption);

            String qtyValue = ValueFormatter.format(FormatType.FormatQty, data.qty);
            setTextLater(views.qtyValue, qtyValue);
            break;

        case IsAllowAmendOrCancel:
            boolean allowCancel = data.isAllowAmendOrCancel;
            UiUtil.runOnUiThread(new VisibilityTask(this, allowCancel, 3));
            break;

        default:
            break;
        }
    }

    /**
     * Binds the stock name, the only stock field handled. Null data and QuoteField.None are
     * ignored.
     */
    public final void bindStockField(QuoteField field, Quote2 data) {

        if ((field.equals(QuoteField.None)) || (data == null)) {
            return;
        }

        switch (field) {

        case LongName:
            // The name is first read from the quote's own per-language map. Only when that gives
            // nothing is it looked up through connectionState, with a different lookup for each
            // view mode.
            String sStock = data.valueMap.get(langSettings.language);
            if (f_2.isNullOrEmpty(sStock)) {

                if (isDerivatives()) {
                    sStock = connectionState.getValueByKey(langSettings.language, data.code);
                }
                else if (isStockOptions()) {
                    sStock = connectionState.getRegionalValue(langSettings.language, data.code);
                }
                else {
                    sStock = connectionState.getFormattedValue(data.code, langSettings.language, false);
                }
            }
            setTextLater(views.nameLabel, sStock);
            break;
        default:
            break;
        }
    }

    /**
     * Reapplies the texts of the fixed captions and the title after a language change. Captions
     * filled by bindOrderField are not refreshed here.
     */
    @Override
    public final void onSettingsChanged(Language language) {

        updateTitle();

        if (views.titleLabel != null) {
            views.titleLabel.setText(UiUtil.getString(StringIds.TT_CANCEL_ORDER));
        }

        if (views.orderTypeCaption != null) {
            views.orderTypeCaption.setText(UiUtil.getString(StringIds.LBL_ORDER_TYPE));
        }

        if (views.validityCaption != null) {
            views.validityCaption.setText(UiUtil.getString(StringIds.LBL_VALIDITY));
        }

        if (views.statusCaption != null) {
            views.statusCaption.setText(UiUtil.getString(StringIds.LBL_STATUS));
        }
        if (views.ornCaption != null) {
            views.ornCaption.setText(UiUtil.getString(StringIds.LBL_ORN));
        }
    }

    @Override
    public final void setupListeners(View v, Bundle savedInstance) {

        super.setupListeners(v, savedInstance);

        // init misc layout
        if (views.backButton != null) {
            // Both buttons are given the code 22, but through different listener classes.
            views.backButton.setOnClickListener(new ClickHandler(22, this));
        }
        if (views.confirmButton != null) {
            views.confirmButton.setOnClickListener(new ActionClickListener(22, this));
        }

        if (views.confirmButton != null) {
            // The radius is scaled from 100 in popup mode and from 15 otherwise.
            int confirmBtnMargin = UiUtil.scaleSize(sUsePopup ? 100 : 15);
            h_2.setCornerRadius(views.confirmButton, confirmBtnMargin);
        }
    }

    @Override
    public final void onAttach2(Context context) {
        super.onAttach2(context);
        // The context is kept as the activity only when it really is an Activity; otherwise the
        // field is left unchanged.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    /**
     * Applies theme colours and images to the root, the title bar, the labels and the captions.
     * Each view is checked for null, since it may not exist in the current layout.
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);

        // Set Styles
        if ((viewHolder.root) != null) {
            viewHolder.root.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        // Top Panel
        if (views.titleView != null) {
            // Popup mode paints the title bar with a plain colour, while the other layout uses a
            // background drawable resource.
            if (sUsePopup) {
                views.titleView.setBackgroundColor(UiUtil.getResourceValue(ColorIds.BGCOLOR_VIEW_TOP));
            }
            else {

                views.titleView.setBackgroundResource(UiUtil.getResourceValue(ColorIds.IMG_BG_TITLE));
            }
        }

        if (views.titleTopImage != null) {
            views.titleTopImage.setImageResource(UiUtil.getResourceValue(ColorIds.IMG_BG_TITLE_TOP));
        }

        if (views.backButton != null) {
            views.backButton.setImageResource(UiUtil.getResourceValue(ColorIds.IMG_BTN_BACK));
        }

        if (views.titleLabel != null) {
            views.titleLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }

        // Name Panel
        int tcNameLabelColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        int tcOtherLabelColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        // In popup mode the symbol label uses the main value colour, and otherwise the sub colour.
        // The name label is always set to the main value colour, so nameLabelColor only feeds
        // symbolLabelColor.
        int nameLabelColor = sUsePopup ? tcOtherLabelColor : tcNameLabelColor;
        int symbolLabelColor = sUsePopup ? nameLabelColor : tcNameLabelColor;

        if (views.nameLabel != null) {
            views.nameLabel.setTextColor(tcOtherLabelColor);
        }

        if (views.symbolLabel != null) {
            views.symbolLabel.setTextColor(symbolLabelColor);
        }

        if (views.orderNameLabel != null) {
            views.orderNameLabel.setTextColor(tcOtherLabelColor);
        }

        // captions
        if (views.statusCaption != null) {
            views.statusCaption.setTextColor(tcOtherLabelColor);
        }

        if (views.ornCaption != null) {
            views.ornCaption.setTextColor(tcOtherLabelColor);
        }

        if (views.orderTypeCaption != null) {
            views.orderTypeCaption.setTextColor(tcOtherLabelColor);
        }

        if (views.validityCaption != null) {
            views.validityCaption.setTextColor(tcOtherLabelColor);
        }

        if (views.price1Caption != null) {
            views.price1Caption.setTextColor(tcOtherLabelColor);
        }

        if (views.price2Caption != null) {
            views.price2Caption.setTextColor(tcOtherLabelColor);
        }

        if (views.price3Caption != null) {
            views.price3Caption.setTextColor(tcOtherLabelColor);
        }

        if (views.qtyCaption != null) {
            views.qtyCaption.setTextColor(tcOtherLabelColor);
        }

        // values
        if (views.orderNameLabel != null)
            views.orderNameLabel.setTextColor(tcOtherLabelColor);
        if (views.orderTypeValue != null)
            views.orderTypeValue.setTextColor(tcOtherLabelColor);
        if (views.validityValue != null)
            views.validityValue.setTextColor(tcOtherLabelColor);
        if (views.price1Value != null)
            views.price1Value.setTextColor(tcOtherLabelColor);
        if (views.price2Value != null)
            views.price2Value.setTextColor(tcOtherLabelColor);
        if (views.price3Value != null)
            views.price3Value.setTextColor(tcOtherLabelColor);
        if (views.qtyValue != null)
            views.qtyValue.setTextColor(tcOtherLabelColor);

    }

    /**
     * False when no order is held. Otherwise true only when the order type code equals "211".
     */
    public final boolean isStopOrder() {
        boolean isStopType = false;
        if ((orderInfo != null) && !f_2.isNullOrEmpty(orderInfo.orderType)) {
            isStopType = orderInfo.orderType.equals("211");
        }

        return isStopType;
    }

    /**
     * False when no order is held. Otherwise true only when the order type code equals "212".
     */
    public final boolean isTriggerOrder() {
        boolean isTriggerType = false;
        if ((orderInfo != null) && !f_2.isNullOrEmpty(orderInfo.orderType)) {
            isTriggerType = orderInfo.orderType.equals("212");
        }

        return isTriggerType;
    }

    @Override
    public final View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Popup mode and the standard mode inflate different layouts; both are read through the
        // same view ids below.
        int layout = sUsePopup ? LayoutIds.mx_cancel_order_view_ctrl : LayoutIds.tc_cancel_order_view_ctrl;
        final View v = inflater.inflate(layout, container, false);

        // The root is kept in viewHolder so onLanguageChanged can set its background colour.
        viewHolder.root = (ViewGroup) v;
        views.titleLabel = (TextView) v.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = (ImageView) v.findViewById(ViewIds.imgTitleTop);
        views.titleView = (RelativeLayout) v.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) v.findViewById(ViewIds.btn_Back);
        views.ornCaption = (TextView) v.findViewById(ViewIds.lblCap_ORN);
        views.orderNameLabel = (TextView) v.findViewById(ViewIds.lbl_OrderName);
        views.nameLabel = (TextView) v.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) v.findViewById(ViewIds.lbl_Symbol);
        views.exchangeLabel = (TextView) v.findViewById(ViewIds.lbl_Exchg);
        views.confirmButton = (Button) v.findViewById(ViewIds.btn_Confirm);
        views.statusCaption = (TextView) v.findViewById(ViewIds.lblCap_Status);
        views.statusView = (TextView) v.findViewById(ViewIds.lblVal_Status);
        views.orderTypeCaption = (TextView) v.findViewById(ViewIds.lblCap_OrderType);
        views.orderTypeValue = (TextView) v.findViewById(ViewIds.lblVal_OrderType);
        views.validityCaption = (TextView) v.findViewById(ViewIds.lblCap_Validity);
        views.validityValue = (TextView) v.findViewById(ViewIds.lblVal_Validity);
        views.price1Caption = (TextView) v.findViewById(ViewIds.lblCap_Price1);
        views.price1Value = (TextView) v.findViewById(ViewIds.lblVal_Price1);
        views.price2Caption = (TextView) v.findViewById(ViewIds.lblCap_Price2);
        views.price2Value = (TextView) v.findViewById(ViewIds.lblVal_Price2);
        views.price3Caption = (TextView) v.findViewById(ViewIds.lblCap_Price3);
        views.price3Value = (TextView) v.findViewById(ViewIds.lblVal_Price3);
        views.qtyCaption = (TextView) v.findViewById(ViewIds.lblCap_Qty);
        views.qtyValue = (TextView) v.findViewById(ViewIds.lblVal_Qty);
        return v;
    }

    @Override
    public final void onDestroy() {
        // Marks the callback as handled without running the base implementation
        mCalled = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        // Marks the callback as handled without running the base implementation
        mCalled = true;
    }

    @Override
    public final void onPause() {

        // Releasing the order here also releases the quote, so neither subscription stays active
        // while the screen is paused.
        setOrderInfo(null);
        pendingOrn = null;
        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();

        View exchg = views.exchangeLabel;
        if (exchg != null) {
            // The exchange label is always visible in popup mode. Otherwise it is hidden for
            // derivatives and stock options and shown for other modes.
            exchg.setVisibility(sUsePopup ? View.VISIBLE : (isDerivatives() || isStockOptions() ? View.GONE
                    : View.VISIBLE));
        }

        // A remembered ORN becomes an order only when no order has been set since, so a directly
        // set order is never replaced here.
        if (!f_2.isNullOrEmpty(pendingOrn) && (orderInfo == null)) {
            setOrderInfo(orderFactory.create(pendingOrn, false, isDerivatives(), isStockOptions()));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * subType must be set before this is called, since equals is invoked on it.
     */
    public final boolean isDerivatives() {
        return subType.equals(ViewMode.Derivatives);
    }

    public final boolean isStockOptions() {
        return subType.equals(ViewMode.StockOpts);
    }

    /**
     * The list is cleared and refilled so repeated calls never add duplicate fields. Binding
     * follows this order, so the stock code is bound before the market, and the order type before
     * the price.
     */
    public final void loadOrderFields() {
        synchronized (orderFields) {
            if (orderFields.size() > 0) {
                orderFields.clear();
            }

            orderFields.add(QuoteField.StockCode);
            orderFields.add(QuoteField.Market);
            orderFields.add(QuoteField.ORN);
            orderFields.add(QuoteField.BSType);
            orderFields.add(QuoteField.OrderType);
            orderFields.add(QuoteField.Validity);
            orderFields.add(QuoteField.IsOrderT1);
            orderFields.add(QuoteField.Status);
            orderFields.add(QuoteField.Qty);
            orderFields.add(QuoteField.Price);
            orderFields.add(QuoteField.IsAllowAmendOrCancel);
        }

    }

    /**
     * Refills the stock field list with its single field, clearing it first so repeated calls
     * leave exactly one entry.
     */
    public final void loadStockFields() {
        synchronized (stockFields) {
            if (stockFields.size() > 0) {
                stockFields.clear();
            }

            stockFields.add(QuoteField.LongName);
        }
    }

    @Override
    public final void onDataChanged(Object data) {
        // Incoming data is handled as a non-refresh item, so a String here only updates
        // pendingOrn.
        onItemChanged(data, false);
    }

    /**
     * Accepts either an ORN string or an order record and ends in setOrderInfo. Null input leaves
     * everything unchanged.
     */
    @Override
    public final void onItemChanged(Object item, boolean refresh) {
        if (item == null) {
            return;
        }

        OrderData orderData = null;

        // A bare ORN string is only remembered unless refresh is set. In that case onResume fetches
        // the order later if none has been loaded by then.
        if (item instanceof String) {

            pendingOrn = (String) item;
            if (!refresh) {
                return;
            }

            orderData = orderFactory.create(pendingOrn, false, isDerivatives(), isStockOptions());
        }
        else if (item instanceof OrderData) {
            orderData = (OrderData) item;
        }
        else {
            // Items of any other type are ignored and the current order is kept.
            return;
        }

        setOrderInfo(orderData);
    }

    /**
     * msg is cast to ResultEvent without a check, so any other message type throws a
     * ClassCastException.
     */
    @Override
    public final void onEventDone(PushMessage msg) {

        ResultEvent rsltEvent = (ResultEvent) msg;

        RequestType requestType = rsltEvent.requestType;
        // A CancelOrder request always counts as a CancelOrder item, whatever itemType the event
        // carries.
        ItemType itemType = (requestType == RequestType.CancelOrder) ? ItemType.CancelOrder : rsltEvent.itemType;

        switch (itemType) {
        case CancelOrder:
            setOverlayVisible(false);
            UiUtil.runOnUiThread(new SwitchRunnable(5, this));
            break;

        default:
            break;
        }
    }

    /**
     * After the base handling, updates are routed by source type: quotes go to the stock binder
     * and orders to the order binder. Other sources are not bound here.
     */
    @Override
    public final void onFieldChanged(app.ui6.DataSource data, QuoteField field) {
        super.onFieldChanged(data, field);
        if (data instanceof Quote2) {
            bindStockField(field, (Quote2) data);
        }
        else if (data instanceof OrderData) {
            bindOrderField(field, (OrderData) data);
        }
    }

}
