/*
 * Drives a subscription ticket page. A header shows the entitlement's symbol, exchange and index
 * type, a quantity page (RightSubFragment) sits in frame_container, and an order page
 * (RightSubTicketFragment) is kept ready. onAttach2 builds both children and onViewCreated swaps
 * the quantity page into the container. onStart binds the entitlement, and onStart and onDisabled
 * both register on the connection state and the symbol list; onStop and onBack undo those
 * registrations. pendingKey holds the current client id, is shared with the quantity page and keys
 * the buying-power request; onEventDone drops results whose key differs and routes the rest to the
 * matching child.
 */
package app.rightsub2;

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

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.actionbar.SwitchRunnable;
import app.alert.AlertHelper;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.entitlement.Entitlement;
import fix.message.FixMessage;
import app.lang.Language;
import app.listener.SwitchClickListener;
import app.login.RowHolder;
import app.login.WorkspaceFragment;
import app.message.AccountBalance;
import app.message.OtpRequest;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.quote.Quote2;
import app.model.SymbolList;
import app.request.EntitlementEvent;
import app.order.OrderBase;
import app.order.OrderRequest;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.ticketing.TicketClickListener;
import app.ui6.DataSource;
import app.text.FixMessageFactory;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import java.util.ArrayList;

public class RightSubTicketFragment2 extends WorkspaceFragment {
	public static final int NO_VALUE = 0;
	
	/**
	 * Header and container views found in onCreateView, stored in the holder's generic slots:
	 * titleView holds the symbol, iconView the exchange label, priceView the index-type image,
	 * valueView and changeView the two buttons, and extraView the star image.
	 */
	public final RowHolder views = new RowHolder(null);
	/**
	 * Fields repainted from the entitlement on each onStart. The constructor fills the list with
	 * Symbol and Exchange.
	 */
	public final ArrayList<QuoteField> subscribedFields = new ArrayList<QuoteField>();
    
    /**
     * Starts at Long.MIN_VALUE. tryLoadQuote copies whatever value is here into the order request
     * without checking it.
     */
    public long quantity = Long.MIN_VALUE;
    public double amount = Double.NaN;
	public double price = 0;
	public String subscriptionCode = "";
	public String currencyCode = "";
	
	public Quote2 indexInfo = null;
	public Entitlement quote = null;
	public AccountBalance accountData = null;
	public SymbolList symbolList = null;
	
	/**
	 * refreshQuote clears this flag. While it is true, updateField hides the exchange label and
	 * updateButtons passes the flag on to the visibility update.
	 */
	public boolean pending = false;
	/** The order panel allows a subscription now (set by the panel when its state changes). */
	public boolean permitted = false;
	/** The anchor's last size, so the dialog is resized only when it changes. */
	public int lastWidth = 0;
	public int lastHeight = 0;
	public int lastOrdinal = Integer.MIN_VALUE;
	public int lastRequestId = Integer.MIN_VALUE;
	public DialogSizeListener pendingState = null;
	
	/**
	 * Both children are created in onAttach2, and only when the field is null. onDestroyView6
	 * releases them, so a later attach builds fresh ones.
	 */
	public RightSubFragment quantityFragment;
	public RightSubTicketFragment orderFragment;
	/** The child page shown in frame_container (the quantity page). */
	public WorkspaceFragment childFragment;
	/** Resizes the dialog to the child page; made once, on the first show. */
	public DialogSizeListener layoutListener = null;
	
	public RightSubTicketFragment2() {
		this.mainType = ScreenType.RightSubTicket;
		
    	subscribedFields.clear();
    	subscribedFields.add(QuoteField.Symbol);
    	subscribedFields.add(QuoteField.Exchange);
	}
	
	@Override
	public final void onLanguageChanged(ColorTheme newTheme) {
		super.onLanguageChanged(newTheme);

		setImageRes((ImageView)views.extraView, ColorIds.DRAW_STAR);

		setViewBackgroundRes((Button)views.changeView, ColorIds.DRAW_BTN_UDRLY);

		setViewTextColorRes(views.titleView, ColorIds.FGCOLOR_TEXT_DEF_WHITE);
		setViewTextColorRes((TextView)views.iconView, ColorIds.FGCOLOR_TEXT_DEF_WHITE);
		
		TextView exchangeLabel = (TextView)views.iconView;
		if (exchangeLabel != null) {
			exchangeLabel.setBackgroundResource(DrawableIds.border_val_b);
		}
		
		// Refills the symbol, exchange and index type after the restyle, using the current
		// entitlement and index quote.
		updateField(QuoteField.Symbol, quote);
		showIndexType(QuoteField.IndexType, indexInfo);
	}
    
	@Override
	public final void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    	View view = inflater.inflate(LayoutIds.rightsubticket_root_view_ctrl, container, false);
    	
    	// Each slot is cast to the widget type the layout holds. An id missing from the layout
    	// leaves its slot null.
    	views.rowContainer = (LoadingView)view.findViewById(ViewIds.view_Loading);
    	views.contentContainer = (FrameLayout)view.findViewById(ViewIds.frame_container);
    	
    	views.titleView = (TextView)view.findViewById(ViewIds.lblVal_Symbol);
    	views.iconView = (TextView)view.findViewById(ViewIds.lblVal_Exchange);
    	views.priceView = (ImageView)view.findViewById(ViewIds.img_IndexType);
    	views.valueView = (ImageButton)view.findViewById(ViewIds.btn_AddToMyQuote);
    	
    	// Click listeners are attached only when the button exists in this layout.
    	if (views.valueView != null) {
    		views.valueView.setOnClickListener(new SwitchClickListener(this, 7));
    	}
    	
    	views.changeView = (Button)view.findViewById(ViewIds.btn_Back);
    	
		if (views.changeView != null){
    		views.changeView.setOnClickListener(new TicketClickListener(this, 3));
    	}
		
    	views.extraView = (ImageView)view.findViewById(ViewIds.img_myquote);
		
    	return view;
    }
	
	@Override
	public final void onStart11() {
		called = true;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDestroyView6() {
		called = true;
		
		quantityFragment = null;
		orderFragment = null;
	}
	
	@Override
	public final void onAttach2(Context context) {
		super.onAttach2(context);
		
		// The quantity page is built once and given a back reference to this ticket. After any
		// attach, childFragment points at it.
		if (quantityFragment == null) {
			quantityFragment = new RightSubFragment();
			quantityFragment.controller = this;
		}
		childFragment = quantityFragment;
		
		if (orderFragment == null) {
			orderFragment = new RightSubTicketFragment();
			orderFragment.parentTicket = this;
		}
	}
	
	@Override
	public final void onStart() {
		super.onStart();
		
		if (quantityFragment != null) {
			// The quantity page is reset before binding, so it starts empty for the current
			// entitlement. The follow-up work is posted only when there is an entitlement to show.
			quantityFragment.reset();
			quantityFragment.bindEntitlement(quote);
		
			if (quote != null) {
				UiUtil.runOnUiThread(new SwitchRunnable(27, quantityFragment), quantityFragment.uiHandler);
			}
		}
		
		if (orderFragment != null) {
			// Clears the order page's ticket on every start.
			orderFragment.ticket = null;
		}
			
		// Updates are let through only for this first pass over subscribedFields and are blocked
		// again afterwards.
		suppressUpdates = false;
			
		for (QuoteField field : subscribedFields) {
			updateField(field, quote);
		}
			
		suppressUpdates = true;
		
		// onStop and onBack undo these registrations. symbolList is kept so that the same instance
		// is removed later.
		connectionState.addListener(this, QuoteField.CurrClientID);
		symbolList = symbolListHolder.get();
		symbolList.addListener(this, QuoteField.SymbolList);
		
		updateButtons();
	}
	
	@Override
	public final void onStop() {
		connectionState.removeListener(this, QuoteField.CurrClientID);
		
		if (symbolList != null) {
			symbolList.removeListener(this);
			symbolList = null;
		}
		
		if (quantityFragment != null) {
			// Unbinds the entitlement from the quantity page while stopped. onStart binds it
			// again.
			quantityFragment.bindEntitlement(null);
		}
		
		super.onStop();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onReady() {
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// refreshQuote clears pending and posts a refresh before the child page is placed.
		if (quantityFragment != null) {
			refreshQuote(false);
		}
		
		// Each view creation puts the quantity page into frame_container and records the step on
		// the child back stack.
		FragmentManager transaction = getChildFragmentManager();
		BackStackRecord actionTransaction = new BackStackRecord(transaction);
		
		actionTransaction.addToBackStack(null);
		actionTransaction.replace(ViewIds.frame_container, quantityFragment);
		actionTransaction.commit();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	/**
	 * Only the quote's indexType is drawn into the index-type image. The field argument is not
	 * read, and a null quote leaves the image unchanged.
	 */
	public final void showIndexType(QuoteField field, Quote2 quote) {
		if (quote != null) {
			setViewLater((ImageView)views.priceView, TextStyle.IndexType, quote.indexType, false);
		}
	}
	
	/**
	 * pending is cleared before updateButtons, so the posted visibility update sees no request
	 * outstanding. Passing force also resets the quantity page.
	 */
	public final void refreshQuote(boolean force) {
		pending = false;
		updateButtons();
		
		if (force && quantityFragment != null) {
			quantityFragment.reset();
		}
		
		UiUtil.runOnUiThread(new SwitchRunnable(26, this), uiHandler);
	}
	
	public final void loadSymbol() {
		if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.symbolCode)) {
			// The client's balances (buying power): the reply, keyed by the client, fills the quantity page's boxes.
			FixMessage message = app.text.TradeMessages.build("QueryBuyingPower", fix.message.Formatter.CLIENT_ID, pendingKey);
			
			if (message != null) {
				dispatchFeedRequest(message, new OrderBase(pendingKey));
			}
		}
	}
	
	/**
	 * Returns true only when an order message was built and dispatched; false means nothing was
	 * sent. The request copies the entitlement's settings plus this page's quantity and price.
	 */
	public final boolean tryLoadQuote() {
		if (quote != null && !android.support.v4.media.f_2.isNullOrEmpty(quote.symbolCode)) {
			FixMessage message = FixMessageFactory.createOrder(quote.symbolCode, 1, 1);
			
			if (message != null) {
				OrderRequest target = new OrderRequest(quote.symbolCode);
				
				target.active = quote.isActive;
				target.symbolName = quote.symbolName;
				target.orderType = quote.orderType;
				target.validity = quote.validity;
				target.priceType = app.request.RequestType.of(quote.priceType);
				target.accountNo = quote.accountNo;
				target.quantity = quantity;
				target.price = price;

				dispatchFeedRequest(message, target);
				return true;
			}
		}
			
		return false;
	}
	
	public final void updateButtons() {
		// With no index quote the symbol is null, and the list lookup runs with null. The flags
		// are handed to the UI thread instead of being applied here.
		String symbol = indexInfo != null ? UiUtil.formatValue(indexInfo.symbol, app.data2.DataSource.None, 4) : null;
		boolean matchingList = symbolList != null && symbolList.containsSymbol(symbol);
		boolean hasValue = pending;
		boolean emptySymbol = UiUtil.isEmptyText(symbol);
		
		UiUtil.runOnUiThread(new ButtonVisibilityUpdater(this, emptySymbol, matchingList, hasValue), uiHandler);
	}
	
	public final void updateField(QuoteField field, Entitlement o) {
		if (o == null || field == QuoteField.None) {
			return;
		}
		
		// Fields are matched by enum ordinal; the symbol case also refreshes the exchange label.
		switch (field.ordinal()) {
		case 184:
			setTextAsyncSimple(views.titleView, o.symbolName);
			updateField(QuoteField.Exchange, o);
		case 205:
			String value = ValueFormatter.formatText(o.exchangeCode);
			
			setTextAsyncSimple((TextView)views.iconView, value);
			
			TextView label = (TextView)views.iconView;
			// For example, an exchange code that formats to empty, or any pending request, gives
			// INVISIBLE, which keeps the label's space in the layout.
			int visibility = value.length() > 0 && !pending ? View.VISIBLE : View.INVISIBLE;
			
			label.setVisibility(visibility);
			break;
		default:
			return;
		}
	}
	
	@Override
	public final void onEnabled() {
		// Re-enabling asks for the client's balances again.
		loadSymbol();
	}

	@Override
	public final void onDisabled() {
		// Stores the current client id as the key for later results, shares it with the quantity
		// page, and registers on the same sources as onStart.
		disabled = true;
		pendingKey = connectionState.currentClientId;
		
		if (quantityFragment != null) {
			quantityFragment.pendingKey = pendingKey;
			UiUtil.runOnUiThread(new SwitchRunnable(27, quantityFragment), quantityFragment.uiHandler);
		}
		
		connectionState.addListener(this, QuoteField.CurrClientID);
		symbolList = symbolListHolder.get();
		symbolList.addListener(this, QuoteField.SymbolList);
		
		updateButtons();
	}
	
	@Override
	public final void onDataChanged(Object data) {
		// Other payloads are ignored. An entitlement event replaces quote and, when that
		// entitlement is non-null, looks up its index quote by symbol name. A null entitlement
		// leaves indexInfo as it was.
		if (!(data instanceof EntitlementEvent)) {
			return;
		}
		
		EntitlementEvent event = (EntitlementEvent)data;

		if (event != null) {
			quote = event.entitlement;
			
			if (quote != null) {
				indexInfo = quoteCache.getQuote(quote.symbolName, false);
			}
		}
	}
	
	@Override
	public final void onSettingsChanged(Language language) {
		// A language change relabels the back button and repaints the header text.
		updateTitle();
		setText((Button) views.changeView, StringIds.BTN_BACK);
		updateField(QuoteField.Symbol, quote);
		showIndexType(QuoteField.IndexType, indexInfo);
	}
	
	@Override
	public final void onBack(boolean enabled) {
		super.onBack(enabled);
		
		connectionState.removeListener(this, QuoteField.CurrClientID);
		
		if (symbolList != null) {
			symbolList.removeListener(this);
			symbolList = null;
		}
		
		// With the key cleared, onEventDone drops any result that still arrives for the old
		// client.
		pendingKey = "";
	}
	
	@Override
	public final void onEventDone(PushMessage rawEvent) {
		ResultEvent event = (ResultEvent)rawEvent;
		
		// Results that have no key, or are keyed to another client, are ignored.
		if (event == null || android.support.v4.media.f_2.isNullOrEmpty(event.key)) {
			return;
		}
		
		if (!event.key.equals(pendingKey)) {
			return;
		}
		
		// Event kinds are matched by enum ordinal.
		switch (event.kind.ordinal()) {
		// OTP result. On success it keeps the subscription code and forwards the request to the
		// order page; on failure it shows an alert with the event's title and body.
		case 20: {
			OtpRequest request = (OtpRequest)event;
			
			if (event.success) {
				subscriptionCode = request.subscriptionCode;
				
				if (orderFragment != null) {
					orderFragment.onEventDone(request);
				}
			} else {
				String title = UiUtil.getString(StringIds.TT_RIGHT_SUBSCRIPTION);
				AlertHelper.show(title, event.title, event.body, true);
			}
			
			break;
		}
		case 38:
			// Balance reply to the request sent by loadSymbol. It is kept here and passed on to
			// the quantity page.
			accountData = (AccountBalance)event;
			
			if (quantityFragment != null) {
				quantityFragment.onEventDone(event);
			}
			
			break;
		case 48:
			// A successful result drops the entitlement and returns early, so the overlay stays as
			// it is. A failure reaches refreshQuote(false), which clears pending without resetting
			// the quantity page.
			if (event.success) {
				quote = null;
				return;
			}
			refreshQuote(event.success);
			break;
		// Unhandled kinds return before the overlay is hidden.
		default:
			return;
		}
		
		setOverlayVisible(false);
	}
	
	@Override
	public final void onEvent(DataSource dataSource, QuoteField field) {
		super.onEvent(dataSource, field);
		
		if (dataSource instanceof SymbolList) {
			SymbolList list = (SymbolList)dataSource;
			
			// Only this page's own symbol list triggers a button update.
			if (list.equals(symbolList)) {
				updateButtons();
			}
		} else if (dataSource instanceof TradeSessionState) {
			TradeSessionState state = (TradeSessionState)dataSource;
			
			// Field matched by enum ordinal.
			switch (field.ordinal()) {
			case 8:
				String clientId = state.currentClientId;
				// Every client-id event refreshes first. For example, with key "A" and new id "B",
				// both keys become "B" and balances are requested. An empty id clears the key, so
				// later results are dropped.
				refreshQuote(false);
				
				if (!android.support.v4.media.f_2.isNullOrEmpty(clientId)) {
					// A changed client id rekeys both this fragment and the quantity child, then
					// asks for the client's balances. An unchanged id only refreshes.
					if (!pendingKey.equals(clientId)) {
						pendingKey = clientId;
						
						if (quantityFragment != null) {
							quantityFragment.pendingKey = clientId;
						}
						
						loadSymbol();
					}
				} else {
					pendingKey = "";
				}
				
				break;
			}
		}
	}
}
