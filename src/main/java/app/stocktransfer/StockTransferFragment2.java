/*
 * Drives the stock-transfer screen, which holds the shown quote (stock) and the client's holding
 * (account, whose account number becomes pendingKey). It relays both to the form fragment
 * quoteFragment and to childFragment, which are made in onAttach2. onStart runs onDisabled, which
 * subscribes to permission and symbol-list changes, rebinds stock and holding, and sends a holding
 * query for the holding's stock; onStop runs onBack, which undoes this. Replies reach onEventDone,
 * are matched to pendingKey by account number, and fill quoteList and the form's targets. Quote
 * and list changes arrive in onUpdate.
 */
package app.stocktransfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ColorAware;
import app.account.Holding;
import app.ctrl.ClientInfoListener;
import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.alert.AlertHelper;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.event.ResultListEvent;
import app.login.WorkspaceFragment;
import app.order.OrderBase;
import app.order.OrderRequest;
import app.order.instr.ClickDispatcher;
import app.quote.Quote2;
import app.model.SymbolList;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.lang.Language;
import app.text.FormatType;
import app.text.QueryBuilder;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.trade.amend.DelayedUiUpdate;
import app.ui4.ControlTintHelper;
import app.ui6.DataSource;
import app.ui6.ViewUpdateTask;
import protocol.FieldGroup;
import fix.message.FieldMap;
import fix.message.FieldTag;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.ArrayList;

public class StockTransferFragment2 extends WorkspaceFragment {

    //constants
    public static final int DEFAULT_CODE = 0;

    //properties
    public final ControlTintHelper views = new ControlTintHelper(2);
    /**
     * The quote fields this screen follows and redraws. The constructor fills it, and
     * updateAllFields reads it under its own lock.
     */
    public final ArrayList updateFields = new ArrayList();
    /**
     * Transfer targets from the last successful list reply for pendingKey, searched by
     * findQuoteByCode.
     */
    public final ArrayList quoteList = new ArrayList();

    public StockTransferFragment3 quoteFragment = null;
    public StockTransferFragment childFragment = null;
    public SymbolList symbolList = null;
    public Quote2 stock = null;
    public Holding account = null;
    public ColorAware selectedStock = null;
    public String mainAccount = "";
    /**
     * Long.MIN_VALUE means no time is set. onBack resets it, and submitTransfer sends it as the
     * order time.
     */
    public long lastTime = Long.MIN_VALUE;
    public String lastError = null;

    /**
     * Read by UiUpdateTask to show either the back button or the symbol label and index icon, and
     * by updateButtonState. reload sets it false.
     */
    public boolean buttonsVisible = false;

    // ---- the OTP step before a transfer (the confirm button of StockTransferFragment3)

    /** How long the OTP step waits for the server's reply. */
    public static final long REPLY_TIMEOUT_MS = 30000L;
    /** The holding and quantity being transferred (accountId is the sending account). */
    public Holding holding = null;
    /**
     * Long.MIN_VALUE until a quantity is set; loadLocal treats zero or below as no quantity.
     */
    public long quantity = Long.MIN_VALUE;
    /** The logged-in client the transfer is for, and its session. */
    public app.account.LoginInfo client = null;
    public String sessionId = null;
    /** Set while the OTP request is out and its reply not yet in. */
    public boolean awaitingReply = false;
    /**
     * Fires REPLY_TIMEOUT_MS after startTimeout unless cancelled. If the reply came first,
     * awaitingReply is already false and it does nothing. Otherwise it records the timeout text as
     * lastError and clears the progress and button state.
     */
    private final Runnable replyTimeout = new Runnable() {
        @Override
        public void run() {
            if (!awaitingReply) return;
            awaitingReply = false;
            lastError = UiUtil.getString(app.res.StringIds.MSG_REQUEST_TIMEOUT);
            showProgress(false);
            updateButtonState();
        }
    };

    /** The account's holding of a stock, or null when the account holds none. */
    public final Holding findHolding(String code) {
        // Before the lookup it refreshes client and sessionId from the current login. The lookup
        // is keyed by pendingKey, the account set by bindStock.
        if (android.support.v4.media.f_2.isNullOrEmpty(code)) return null;
        if (this.appContext != null && this.appContext.loginInfo != null) {
            this.client = this.appContext.loginInfo;
            this.sessionId = this.client.sessionId;
        }
        return app.settings2.AlertStore.getInstance().findHolding(this.pendingKey, code, null, false);
    }

    /** The app runs without the trade server (demo connection modes 2 and 3). */
    public final boolean isLocalMode() {
        int mode = app.settings2.AppConfig.getInstance().connMode;
        return mode == 2 || mode == 3;
    }

    /** Without a server the step is checked here: the holding must cover the quantity. */
    public final boolean loadLocal() {
        if (this.holding == null || this.quantity <= 0L) return false;
        long available = this.holding.availQty;
        // Long.MIN_VALUE in availQty counts as unknown and lets the step pass. For example,
        // availQty 500 fails a quantity of 800 and passes a quantity of 500.
        return available == Long.MIN_VALUE || available >= this.quantity;
    }

    /** Starts (again) the wait for the reply; replyTimeout ends it if nothing comes. */
    public final void startTimeout() {
        // Removing any pending timeout first keeps a single timer, so a repeated request restarts
        // the 30-second wait instead of adding a second one.
        this.handler.removeCallbacks(this.replyTimeout);
        this.handler.postDelayed(this.replyTimeout, REPLY_TIMEOUT_MS);
    }

    /** Sends the OTP request of the transfer to the trade server for the client. */
    public final void sendRequest(app.request.TradeRequest request) {
        FixMessage message = app.text.FixMessages.buildOtpRequest(request.clientId, 1, 1);
        // With no message built, no reply can arrive, so the wait is ended here at once.
        if (message == null) {
            this.awaitingReply = false;
            this.handler.removeCallbacks(this.replyTimeout);
            showProgress(false);
            return;
        }
        dispatchFeedRequest(message, request);
    }


    public StockTransferFragment2() {
        mainType = ScreenType.StockTransfer;

        // Only Symbol and IndexType are followed; updateField ignores any other field.
        synchronized (updateFields) {
            updateFields.clear();
            updateFields.add(QuoteField.Symbol);
            updateFields.add(QuoteField.IndexType);
        }
    }

    @Override
    public final void onSettingsChanged(Language settings) {
        updateTitle();

        setText((Button) views.tabIndicatorIds, StringIds.BTN_BACK);
    }

    @Override
    public final void onAttach2(Context activity) {
        super.onAttach2(activity);

        // Each child fragment is made once and kept across attaches, and each gets a back
        // reference to this screen.
        if (quoteFragment == null) {
            quoteFragment = new StockTransferFragment3();
            quoteFragment.listener = this;
        }

        if (childFragment == null) {
            childFragment = new StockTransferFragment();
            childFragment.detailFragment = StockTransferFragment2.this;
        }
    }

    /**
     * Hides the back button and then queues three steps to the UI thread in this order: the
     * visibility swap, the button-state update, and a ViewUpdateTask carrying the success flag.
     */
    public final void reload(boolean success) {
        buttonsVisible = false;

        UiUtil.runOnUi(new UiUpdateTask(StockTransferFragment2.this, 1), activity);

        updateButtonState();

        UiUtil.runOnUi(new ViewUpdateTask(StockTransferFragment2.this, success, 8), activity);
    }

    /**
     * Returns the quoteList entry whose code equals the given one. Returns null when no holding is
     * bound, the list is empty, or nothing matches. Null entries and entries with an empty code
     * are skipped.
     */
    public final ColorAware findQuoteByCode(String code) {
        if (account == null) {
            return null;
        }

        if (quoteList == null || quoteList.size() == 0) {
            return null;
        }

        for (int i = 0; i < quoteList.size(); i++) {
            ColorAware name = (ColorAware) quoteList.get(i);

            if (name == null) {
                continue;
            }

            String target = name.code;

            if (android.support.v4.media.f_2.isNullOrEmpty(target)) {
                continue;
            }

            if (target.equals(code)) {
                return name;
            }
        }

        return null;
    }

    /**
     * Redraws one followed field from the quote. A null quote or QuoteField.None does nothing, and
     * fields other than Symbol and IndexType are ignored.
     */
    public final void updateField(QuoteField quoteField, Quote2 stock) {
        if (stock == null || quoteField == QuoteField.None) {
            return;
        }

        switch (quoteField) {
            case Symbol: {
                // A new symbol can change whether the stock is in symbolList, so the button state
                // is recomputed with it.
                String symbol = ValueFormatter.format(FormatType.FormatSymbol, stock.code);

                setTextAsyncSimple((TextView) views.textSelectIds, symbol);

                updateButtonState();
                break;
            }
            case IndexType: {
                setViewLater((ImageView) views.popupBackgroundIds, TextStyle.IndexType, stock.indexValue, false);
                break;
            }
        }
    }

    public final void bindStock(Quote2 stock, Holding holding) {
        // Any previous holding is cleared first, so binding null, as onBack does, leaves
        // pendingKey empty and no stock selected.
        if (account != null) {
            pendingKey = "";
            selectedStock = null;
            account = null;
        }

        // The holding's account number becomes pendingKey, the key that onEventDone matches
        // replies against.
        if (holding != null) {
            account = holding;
            pendingKey = holding.accountNo;
        }

        StockTransferFragment3 fragment = quoteFragment;

        if (fragment != null) {
            Holding source = account;
            DataSource previous = fragment.sender;
            ArrayList fields = fragment.clientFields;

            // The form is detached from its old source before the new one is bound, so it follows
            // one holding's fields at a time.
            if (previous != null) {
                previous.detach(fragment, fields);
                fragment.sender = null;
            }

            if (source != null) {
                fragment.sender = source;
                source.bind(fragment, fields);
            }

            fragment.refreshAll();
        }

        // Binding the quote last redraws every field. With a null message, onEventDetail never
        // triggers onEnabled, so this cannot loop back.
        onEventDetail(null, stock);
    }

    /**
     * Run by onStart and onEnabled to start the screen. It marks the screen active, subscribes to
     * NeedOTPList and symbol-list changes, redraws, starts the child fragments, and rebinds stock
     * and holding. Then it queries the holding's stock.
     */
    @Override
    public final void onDisabled() {
        active = true;

        reload(true);

        AppGlobals.listeners.attach(this, QuoteField.NeedOTPList);

        if (symbolList == null) {
            symbolList = SymbolListFactory.create();
        }

        if (symbolList != null) {
            symbolList.attach(this, QuoteField.SymbolList);
        }

        updateButtonState();
        updateAllFields();

        if (quoteFragment != null) {
            quoteFragment.active = true;
        }

        if (childFragment != null) {
            childFragment.onDisabled();
        }

        bindStock(stock, account);

        // The overlay stays up only while a query is out. onEventDone hides it when a reply
        // arrives, and it is hidden at once below when nothing was sent.
        setOverlayVisible(true);

        boolean success = false;

        if (!android.support.v4.media.f_2.isNullOrEmpty(pendingKey) && account != null) {
            String stockCode = account.stockCode;
            FixMessage message = null;

            // The query needs both an account and a stock code; a missing market is sent as an
            // empty string.
            if (!android.support.v4.media.f_2.isNullOrEmpty(pendingKey) && !android.support.v4.media.f_2.isNullOrEmpty(stockCode)) {
                FieldMap fields = new FieldMap();
                fields.put(FieldTag.CLIENT_ID, pendingKey);
                String market = account.market;
                fields.put(FieldTag.MARKET_ID, market == null ? "" : market);
                fields.put(FieldTag.STOCK_CODE, stockCode);

                FieldGroup group = new FieldGroup(GroupType.DEFAULT);
                group.add(fields, false);

                message = new FixMessage(ItemType.QueryHoldingStockTransfer);
                message.add(group);
            }

            if (message != null) {
                // The request carries the stock code so onEventDone can drop list replies for any
                // stock other than the holding's current one.
                OrderBase request = new OrderBase(pendingKey);
                request.stockCode = stockCode;
                dispatchFeedRequest(message, request);
                success = true;
            }
        }

        if (!success) {
            setOverlayVisible(false);
        }
    }

    /**
     * Undoes onDisabled: releases the symbol list, stops NeedOTPList updates, resets the
     * per-session fields and bindings, and clears the form. It then passes the back call to both
     * child fragments; onStop calls it with keepData true.
     */
    @Override
    public final void onBack(boolean keepData) {
        super.onBack(keepData);

        if (symbolList != null) {
            symbolList.release(this);
            symbolList = null;
        }

        AppGlobals.listeners.remove(this, QuoteField.NeedOTPList);

        mainAccount = "";
        lastTime = Long.MIN_VALUE;
        lastError = null;

        bindStock(null, null);

        if (quoteFragment != null) {
            quoteFragment.resetForm();
        }

        isLoggedIn();

        if (quoteFragment != null) {
            quoteFragment.onBack(keepData);
        }

        if (childFragment != null) {
            childFragment.onBack(keepData);
        }
    }

    @Override
    public final void onEventDone(PushMessage message) {
        // Every message is taken as a ResultEvent. Replies with no account, or for an account
        // other than pendingKey, return before the overlay is hidden.
        ResultEvent event = (ResultEvent) message;

        if (android.support.v4.media.f_2.isNullOrEmpty(event.accountNo) || !event.accountNo.equals(pendingKey)) {
            return;
        }

        switch (event.eventType) {
            case QueryStockTransferList: {
                // A reply for another stock than the holding's (one queried before the screen took another stock, which can
                // come after its own) is dropped too: the form offers the holding's own stock.
                if (event.owner instanceof OrderBase && account != null && !account.stockCode.equals(((OrderBase) event.owner).stockCode)) {
                    return;
                }
                if (event instanceof ResultListEvent) {
                    ResultListEvent dataEvent = (ResultListEvent) event;

                    // quoteList is replaced only on a successful reply for this account. The
                    // form's targets below take the reply's items whatever its result, so a failed
                    // reply without items empties them.
                    if (dataEvent.success && dataEvent.accountNo.equals(pendingKey)) {
                        quoteList.clear();

                        if (dataEvent.items != null && dataEvent.items.size() > 0) {
                            for (Object object : dataEvent.items) {
                                quoteList.add(object);
                            }
                        }
                    }

                    ArrayList targets = quoteFragment.targets;
                    targets.clear();

                    if (dataEvent.items != null && dataEvent.items.size() > 0) {
                        for (Object object : dataEvent.items) {
                            targets.add(object);
                        }
                    }

                    StockTransferFragment3 fragment = quoteFragment;
                    Holding source = account;
                    DataSource previous = fragment.sender;
                    ArrayList fields = fragment.clientFields;

                    if (previous != null) {
                        previous.detach(fragment, fields);
                        fragment.sender = null;
                    }

                    if (source != null) {
                        fragment.sender = source;
                        source.bind(fragment, fields);
                    }

                    fragment.refreshAll();
                } else {
                    // An event of this type that is not a list reply is shown as an alert.
                    AlertHelper.show(UiUtil.getString(StringIds.TT_STOCK_TRANSFER), event.title, event.message, true);
                }
                break;
            }

            case QuoteStockTransfer: {
                if (event.success) {
                    if (childFragment != null) {
                        // Only a successful quote reply reaches the child fragment; a failure
                        // becomes an alert.
                        childFragment.onEventDone(message);
                    }
                } else {
                    AlertHelper.show(UiUtil.getString(StringIds.TT_STOCK_TRANSFER), event.title, event.message, true);
                }
                break;
            }

            case InquireStockTransfer: {
                // An inquiry reply re-runs reload with its success flag.
                reload(event.success);
                break;
            }
        }
        // Each reply that passes the checks above ends the wait begun in onDisabled, whatever its
        // type or result.
        setOverlayVisible(false);
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    @Override
    public final void onLanguageChanged(ColorTheme themeId) {
        super.onLanguageChanged(themeId);

        setViewBackgroundRes((Button) views.tabIndicatorIds, ColorIds.DRAW_BTN_UDRLY);
    }

    /**
     * The six views go into generic slots of views, and the rest of the screen reaches them only
     * through those slots; for example, the back button is tabIndicatorIds.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(LayoutIds.stocktransfer_root_view_ctrl, container, false);

        views.editTextDrawableIds = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        views.menuIconIds = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        views.popupBackgroundIds = (ImageView) rootView.findViewById(ViewIds.img_IndexType);
        views.textSelectIds = (TextView) rootView.findViewById(ViewIds.lblVal_Symbol);
        views.tabIndicatorIds = (Button) rootView.findViewById(ViewIds.btn_Back);
        views.checkableButtonIds = (FrameLayout) rootView.findViewById(ViewIds.frame_container);
        return rootView;
    }

    @Override
    public final void onEnabled() {
        // marks the lifecycle callback as handled
        mCalled = true;
        // The cell's stock is the client's holding to transfer: handed in, then queried as on start. It is looked up, not
        // made (a stored one would list in Holdings); one the client holds none of is sent from its account all the same.
        if (stock != null) {
            account = app.settings2.AlertStore.getInstance().findHolding(connectionState.currentClientId, stock.code, null, false);
            if (account == null) {
                account = new Holding(connectionState.currentClientId, stock.code, null);
            }
            onDisabled();
        }
    }

    @Override
    public final void onPauseCall() {
        super.onPauseCall();
    }

    @Override
    public final void onDestroyView() {
        // marks the lifecycle callback as handled
        mCalled = true;
    }

    @Override
    public final void onDestroyView8() {
        super.onDestroyView8();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();

        onDisabled();
    }

    @Override
    public final void onStop() {
        onBack(true);

        super.onStop();
    }

    /**
     * Returns false without sending when pendingKey is empty, no stock is selected or no message
     * can be built. Otherwise it dispatches an order carrying mainAccount, the stock code and
     * lastTime, and returns true.
     */
    public final boolean submitTransfer() {
        if (android.support.v4.media.f_2.isNullOrEmpty(pendingKey) || selectedStock == null) {
            return false;
        }

        FixMessage message = QueryBuilder.build(pendingKey, 1, 1);

        if (message == null) {
            return false;
        }

        OrderRequest order = new OrderRequest(pendingKey);

        order.account = mainAccount;
        order.code = selectedStock.code;
        order.time = lastTime;

        dispatchFeedRequest(message, order);

        return true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (views.editTextDrawableIds != null) {
            ((ImageButton) views.editTextDrawableIds).setOnClickListener(new ClientInfoListener(StockTransferFragment2.this, 8));
        }

        if (views.tabIndicatorIds != null) {
            ((Button) views.tabIndicatorIds).setOnClickListener(new ClickDispatcher(StockTransferFragment2.this, 4));
        }
    }

    public final boolean hasPermission() {
        NetworkChecker checker = AppGlobals.listeners;

        return checker.isAllowed(mainType, subType);
    }

    /**
     * With no quote bound, an empty Quote2 is used so every field is redrawn blank. updating is
     * false during the pass and true after it.
     */
    public final void updateAllFields() {
        Quote2 stock = this.stock;

        if (stock == null) {
            stock = new Quote2("");
        }

        updating = false;

        synchronized (updateFields) {
            for (QuoteField field : (ArrayList<QuoteField>) updateFields) {
                updateField(field, stock);
            }
        }

        updating = true;
    }

    public final void updateButtonState() {
        String target = null;

        if (stock != null) {
            target = UiUtil.getSymbolText(stock.code, app.data2.DataSource.None, 4);
        }

        // origin is whether the stock's symbol text is in symbolList, and is false with no quote
        // or no list. visible needs buttonsVisible and the Simplified Chinese language. Both
        // values go to a DelayedUiUpdate on the UI thread.
        boolean origin = symbolList != null && symbolList.contains(target);
        boolean visible = buttonsVisible && langSettings.language == app.lang.Language.SimplifiedChinese;

        UiUtil.runOnUi(new DelayedUiUpdate(StockTransferFragment2.this, origin, visible, 1), activity);
    }

    @Override
    public final void onDeactivated() {
    }

    /**
     * Moves the subscription from the old quote to the new one: updateFields is detached from the
     * old, bound to the new, and all fields are redrawn.
     */
    @Override
    public final void onEventDetail(PushMessage message, Quote2 stock) {
        DataSource source = this.stock;
        // A quote that a reply brings while the screen is on screen is its stock now: its holding is looked up as well.
        boolean another = message != null && stock != null && stock != source && symbolList != null && getView() != null
                && getView().getGlobalVisibleRect(new android.graphics.Rect());

        if (source != null) {
            source.detach(this, updateFields);
            this.stock = null;
        }

        source = stock;

        if (source != null) {
            this.stock = (Quote2) source;
            this.stock.bind(this, updateFields);
        }

        updateAllFields();
        // onEnabled runs only after the rebinding, so its holding lookup uses the new stock.
        if (another) {
            onEnabled();
        }
    }

    /**
     * Routes a change by its source. A change to the bound quote redraws one field, and one to the
     * bound symbol list refreshes the button state. A NeedOTPList change from the permission
     * checker tells the child fragment whether this screen is allowed. Changes from other quotes
     * or lists are ignored.
     */
    @Override
    public final void onUpdate(DataSource source, QuoteField quoteField) {
        super.onUpdate(source, quoteField);

        if (source instanceof Quote2) {
            Quote2 stock = (Quote2) source;

            if (stock.equals(this.stock)) {
                updateField(quoteField, stock);
            }
        } else if (source instanceof SymbolList) {
            SymbolList list = (SymbolList) source;

            if (list.equals(symbolList)) {
                updateButtonState();
            }
        } else if (source instanceof NetworkChecker) {
            NetworkChecker checker = (NetworkChecker) source;

            boolean allowed = checker.isAllowed(mainType, subType);

            switch (quoteField) {
                case NeedOTPList: {
                    if (childFragment != null) {
                        childFragment.setHasTicket(allowed);
                    }
                    break;
                }
            }
        }
    }
}
