/*
 * Runs an equity order ticket screen: it builds a layout that stacks an order queue, the order
 * input view, and a pager of position and orderbook lists inside a CompositeCtrl, and keeps these
 * views fed with the current account and quote. onResume loads the account, registers for data,
 * selects the tab and opens the last symbol, and onPause undoes this. Symbol loads and orders go
 * out through dispatchFeedRequest, and their results come back in onEventDone, which matches them
 * by event type. Loads are tracked through pendingSymbol, lastSymbol, pendingText and pendingKey.
 * An order with confirmation takes two round trips: onOrderSubmit sends it unconfirmed, the
 * confirm reply goes to orderPresenter, and onTicketUpdated sends pendingOrder again as confirmed.
 */
package app.velnebex;

import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import app.account.AccountKey;
import app.order.ui2.ClickDispatcher;
import app.order.ui2.ViewActionRunnable;
import app.alert.AlertHelper;
import app.browser.BrowserFragment;
import app.cachekey.OptionalTripleKeyAlt;
import app.ui5.ViewClickHandler;
import app.ui5.ViewClickListener;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.data2.Exchange;
import app.data2.Market;
import app.data2.MarketCode;
import app.order.OrderAction;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dispatch.ConfirmDialogListener;
import app.ui4.RunnableDispatcher;
import app.equity.PriceUpdate;
import app.quote.Quote2;
import app.message.AccountBalance;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import app.lang.Language;
import app.listener.SettingsListener;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import fix.message.FixMessage;
import app.message.MessageType;
import app.account.Holding;
import app.model.OrderData;
import app.data.NetworkChecker;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.pager.ContentListener;
import app.pager.PagerAdapter;
import app.ui6.DataListener;
import app.portfolio3.OrderListener;
import app.equity.QuoteListener;
import app.order.OrderRequest;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.OrderClickListener;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.res.ViewUpdateTask;
import app.res.ViewUpdateTask2;
import app.settings2.AlertStore;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.MessageFactory;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.quote3.UiUpdateTask;

import java.util.ArrayList;
import java.util.Date;

public class VelneBexFragment extends WorkspaceFragment implements ContentListener, OrderListener, DataListener,
	SettingsListener, TicketListener, ViewEventListener, QuoteListener, ticket.EquityTicketHost {
	/**
	 * Default tab index
	 */
	public static final int DEFAULT_TAB_INDEX = 0;
	
	/**
	 * Internal ui containers
	 */
	public final ConfirmViewRefs viewHolder11 = new ConfirmViewRefs(0);
	/**
	 * viewHolder11, viewRefs and views all hold one ConfirmViewRefs instance, so a view bound
	 * through any of them can be seen through the others.
	 */
	public final ConfirmViewRefs viewRefs = viewHolder11;
	/** The same view refs under the name the posted tasks and click listeners use. */
	public final ConfirmViewRefs views = viewHolder11;
	/**
	 * This is the inherited quoteData store under another name; onResume registers with it and
	 * onPause unregisters from it.
	 */
	public final AlertStore dataSource = quoteData;

	/** The ticket's title bar: setTitle shows the text in the bar's title label. */
	public final class Header {
		/**
		 * titleText is only set once the layout is bound, so before that the title is dropped and
		 * not stored.
		 */
		public void setTitle(String title) {
			TextView label = viewHolder11.titleText;
			if (label != null) {
				label.setText(title);
			}
		}
	}

	/**
	 * Lets callers set the ticket's title through the header field without reaching into the view
	 * refs.
	 */
	public final Header header = new Header();
	
	/**
	 * The quote fields this fragment subscribes to and redraws. The list is guarded by its own
	 * monitor, because resetSymbolFields rebuilds it while refreshAll iterates it.
	 */
	public final ArrayList symbolFields = new ArrayList<>();
	
	/**
	 * Equity order input control
	 */
	public UCTicketEquityInputView ticketView = null;
	
	/**
	 * Created once in onViewCreated and kept when the view is recreated; only onDestroy releases
	 * it. It receives confirm and submit results from onEventDone.
	 */
	public TicketConfirmFragment orderPresenter = null;
	
	/**
	 * Created in onViewCreated and released in onDestroyView. onChildClosed uses it to tell a
	 * chart close apart from other child closes.
	 */
	public BrowserFragment chartHelper = null;
	
	/**
	 * Only created when not in popup mode, as is orderbookView; both receive the account through
	 * loadSymbol.
	 */
	public PositionView positionView = null;
	
	public OrderbookView orderbookView = null;
	
	public PagerAdapter pagerAdapter = null;
	
	public Quote2 currentQuote = null;
	
	/**
	 * Order ready to submit
	 */
	public OrderRequest pendingOrder = null;
	
	/**
	 * Waiting symbol to load
	 */
	public String pendingSymbol = null;
	
	/**
	 * Code of the quote that the last successful load applied. It is compared with new keys in
	 * openTicket, which skips a reload of the same symbol unless forced.
	 */
	public String lastSymbol = null;
	
	/**
	 * 0 is the position page and 1 the orderbook page, in the order the pager adapter adds them.
	 */
	public int tabIndex = DEFAULT_TAB_INDEX;
	
	/**
	 * Order defaults applied to the ticket. Its openPrice is used once, when the matching quote
	 * arrives, and is then cleared.
	 */
	public OrderDraft orderParams = null;
	
	/**
	 * Symbol to reopen on resume. It comes from onItemChanged or from the order saved in onPause.
	 */
	public String symbol = null;
	/** The trade info panel the period info button shows (ClickHandler 24). */
	public final TradeInfoForm orderForm = new TradeInfoForm();

	/** Shows the trade info panel as an alert over the ticket. */
	public final void showForm(TradeInfoForm form) {
		// A null form shows nothing.
		if (form != null) {
			AlertHelper.showAlert(form.title(), form.describe());
		}
	}
	
	/**
	 * Fixes the screen as an equity ticket and seeds symbolFields, so refreshAll has fields to
	 * draw before any quote arrives.
	 */
	public VelneBexFragment() {
		showTitle = true;
		mainType = ScreenType.Ticket;
		subType = ViewMode.Equity;
		
		resetSymbolFields();
	}
	
	@Override
	public final void onLanguageChanged(final Language language) {
		// The view refs are only bound in onCreateView, so each view below is null-checked in case
		// the language changes with no view.
		applyLanguage();
		
		final ConfirmViewRefs views = viewHolder11;
		
		final OrderQueueView orderQueue = views.orderQueueView;
		if (orderQueue != null) {
			orderQueue.setLanguage(language);
		}
		
		if (ticketView != null) {
			ticketView.setLanguage(language);
		}
		
		final TextView btnPosition = views.btnPosition;
		if (btnPosition != null) {
			btnPosition.setText(StringIds.BTN_POSITION);
		}
		
		final TextView btnOrderbook = views.btnOrderbook;
		if (btnOrderbook != null) {
			btnOrderbook.setText(StringIds.BTN_ORDERBOOK);
		}
		
		final UCQuoteTopMiniView quoteMini = views.quoteMiniView;
		if (quoteMini != null) {
			quoteMini.applyLanguage(language);
		}
	}
	
	@Override
	public final void onThemeChanged(final ColorTheme theme) {
		// The inherited theme handling runs first, then each bound view gets its colors and
		// drawables again from the new theme.
		super.onThemeChanged(theme);
		
		final View rootView = (ViewGroup) viewHolder.priceView;
		if (rootView != null) {
			rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
		}
		
		final ConfirmViewRefs views = viewHolder11;
		
		final View titleView = views.viewTitle;
		if (titleView != null) {
			// Popup mode paints the title bar a solid color; the embedded layout uses a title
			// background drawable.
			if (WorkspaceFragment.sUsePopup) {
				titleView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
			}
			else {
				titleView.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE));
			}
		}
		
		final ImageView titleTop = views.imgTitleTop;
		if (titleTop != null) {
			titleTop.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE_TOP));
		}
		
		final ImageView backButton = views.btnBack;
		if (backButton != null) {
			backButton.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK));
		}
		
		final TextView btnPosition = views.btnPosition;
		if (btnPosition != null) {
			btnPosition.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
		}
		
		final TextView btnOrderbook = views.btnOrderbook;
		if (btnOrderbook != null) {
			btnOrderbook.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
		}
		
		final ImageButton infoButton = views.btnPeriodInfo;
		if (infoButton != null) {
			android.support.v4.media.session.h_2.setImageStatesOrScroll(infoButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_INFO_N),
					UiUtil.getDrawableRes(ColorIds.IMG_BTN_INFO_H), 0);
		}
		
		final CompositeCtrl compCtrl = views.compositeCtrl;
		if (compCtrl != null) {
			compCtrl.applyTheme();
		}
		
		final OrderQueueView orderQueue = views.orderQueueView;
		if (orderQueue != null) {
			orderQueue.setTheme(theme);
		}
		
		if (ticketView != null) {
			ticketView.setTheme(theme);
		}
		
		final UCQuoteTopMiniView quoteMini = views.quoteMiniView;
		if (quoteMini != null) {
			quoteMini.applyTheme(theme);
		}
	}
	
	/**
	 * Selects the position (0) or orderbook (1) tab
	 * @param index
	 */
	public final void setTab(final int index) {
		// Indexes other than 0 and 1 are ignored and leave tabIndex unchanged.
		if (index != 0 && index != 1) {
			return;
		}
		
		this.tabIndex = index;
		
		UiUtil.post(new ViewUpdateTask2(24, this));
		
		if (this.orderbookView != null) {
			// Both lists are disabled and refreshed before the key list for the chosen tab is
			// rebuilt, so the tab not shown does not keep live content.
			orderbookView.setEnabledState(false);
			orderbookView.refreshContent();
		}
		
		if (this.positionView != null) {
			positionView.setEnabledState(false);
			positionView.refreshContent();
		}
		
		// Tab 0 rebuilds from the Position field and tab 1 from Orders. refreshOrderList also
		// checks tabIndex, so it must be set first, as it is above.
		final QuoteField field = this.tabIndex == 0 ? QuoteField.Position : QuoteField.Orders;
		
		refreshOrderList(field, dataSource);
	}
	
	/**
	 * Request data of defined account
	 * @param key
	 */
	public final void loadSymbol(final String key, final boolean bool) {
		// The key is stored as the account even when it is null; onPause passes null to clear the
		// account.
		this.accountNo = key;
		
		if (ticketView != null) {
			ticketView.setData(this.currentQuote, key);
		}
		
		// The position and orderbook views exist only in the non-popup layout.
		if (!WorkspaceFragment.sUsePopup) {
			if (positionView != null) {
				positionView.setDataContext(this.accountNo);
			}
			
			if (orderbookView != null) {
				orderbookView.setDataContext(this.accountNo);
			}
		}
		
		final String account = this.accountNo;
		
		// Only a non-empty account leads to a feed request. A null or empty account just updates
		// the views.
		if (account != null && !f_2.isNullOrEmpty(account)) {
			final OrderBase endProperty = new OrderBase(this.accountNo);
			final OrderRequest producer = new OrderRequest(this.accountNo);
			
			final AppConfig settings = langSettings;
			final Market marketType = settings.marketType;
			
			producer.market = settings.market;
			// The request symbol is taken from pendingKey and not from the key argument. Without a
			// current quote, the trade type is empty and the trade code is 0.
			producer.symbol = UiUtil.formatCode(pendingKey, 2);
			producer.tradeType = currentQuote != null ? currentQuote.tradeType : "";
			producer.tradeCode = currentQuote != null ? currentQuote.tradeCode : (short) 0;
			
			final FixMessage createMessage = MessageFactory.createMessage(producer);
			
			// The order context carries the same symbol in remarks, so it travels with the message
			// through dispatchFeedRequest.
			endProperty.remarks = producer.symbol;
			
			dispatchFeedRequest(createMessage, endProperty);
		}
	}
	
	/**
	 * Open defined symbol for trading
	 * @param value Symbol with exchange
	 */
	public final void openTicket(final String value, final boolean bool) {
		// The ticket gets the current order defaults even when no symbol is given and the method
		// returns at the next check.
		if (ticketView != null) {
			ticketView.setOrder(orderParams);
		}
		
		if (f_2.isNullOrEmpty(value)) {
			return;
		}
		
		final NetworkChecker checker = appContext.networkChecker;
		final short marketCode = (short) MarketCode.None.value;
		
		boolean allowed;
		
		if (f_2.isNullOrEmpty(value)) {
			allowed = false;
		}
		else if (marketCode == (short) MarketCode.FUTURES.value) {
			allowed = NetworkChecker.allowedFutures.contains(value);
		}
		// restricted exchanges are only checked for valid symbols when enabled
		else if (!UiUtil.isValidSymbol(value) || !checker.enableSessionIndex) {
			allowed = true;
		}
		else {
			final Exchange exchange = UiUtil.getExchange(value);
			// Trading is refused when the symbol's exchange is in the restricted set.
			allowed = !NetworkChecker.restrictedExchanges.contains(exchange);
		}
		
		// A refused symbol shows an error with its display name and leaves pendingSymbol and the
		// overlay as they were.
		if (!allowed) {
			final String displayName = AlertHelper.getDisplayName(value);
			
			AlertHelper.showError(UiUtil.getString(StringIds.MSG_NOT_ALLOW_TRADE), displayName, null);
			
			return;
		}
		
		final String key = UiUtil.buildKey(value, Exchange.None, 2);
		
		// A load starts when forced, or when the built key differs from lastSymbol. Opening the
		// symbol already shown, without bool, does nothing.
		if (bool || !UiUtil.matchesKey(lastSymbol, key)) {
			this.pendingSymbol = value;
			// pendingText is cleared so a reply to an earlier item request no longer matches in
			// onEventReceived.
			pendingText = null;
			
			// The overlay stays up until onEventDone hides it, or until the request below cannot
			// be sent.
			this.setOverlayVisible(true);
			
			// then try to query price of the symbol
			boolean sent = true;
			final String pendingSymbol = this.pendingSymbol;
			
			// A symbol and an account are both needed, because the feed request is made for the
			// account.
			if (!f_2.isNullOrEmpty(pendingSymbol) && !f_2.isNullOrEmpty(accountNo)) {
				final String formatCode = UiUtil.formatCode(pendingSymbol, 2);
				final Exchange exchange = UiUtil.getExchange(pendingSymbol);
				
				final FixMessage fieldMessage = MessageFactory.createFieldMessage(formatCode, exchange, langSettings.marketType);
				
				if (fieldMessage != null) {
					final OrderBase endProperty = new OrderBase(accountNo);
					
					// The symbol goes into remarks and the exchange into exchange2 of the request
					// context.
					endProperty.remarks = pendingSymbol;
					endProperty.exchange2 = exchange;
					
					dispatchFeedRequest(fieldMessage, endProperty);
				}
				else {
					sent = false;
				}
			}
			else {
				sent = false;
			}
			
			// When nothing was sent, the overlay is hidden and pendingSymbol is reset, so the
			// ticket is not left waiting for a reply that never comes.
			if (!sent) {
				this.setOverlayVisible(false);
				this.pendingSymbol = null;
			}
		}
	}
	
	/**
	 * Sends the order, or asks for its confirmation first
	 */
	public final boolean submitOrder(final boolean confirmed, final OrderRequest request) {
		// Returns true only when a message was built and handed to dispatchFeedRequest. A null
		// request or a null message returns false, and callers then hide the overlay.
		boolean sent = false;
		
		if (request == null) {
			return false;
		}
		
		FixMessage message;
		
		if (confirmed) {
			message = MessageFactory.createOrderMessage(request, null);
		}
		else {
			// Both paths use the same factory call; the unconfirmed path differs only in marking
			// the header ConfirmOrder.
			message = MessageFactory.createOrderMessage(request, null);
			
			if (message != null) {
				message.header = MessageType.ConfirmOrder;
			}
		}
		
		if (message != null) {
			// Every request field the result handling may need is copied into a draft, which goes
			// with the message as its context.
			final OrderDraft draft = new OrderDraft(request.account);
			
			draft.tradeCode = request.tradeCode;
			draft.exchange2 = request.exchange;
			draft.remarks = request.symbol;
			draft.openPrice = request.price;
			draft.quantity = request.quantity;
			draft.orderType = request.orderType;
			draft.validity = request.validity;
			draft.triggerPrice = request.triggerPrice;
			draft.triggerType = request.triggerType;
			draft.note = request.note;
			draft.expiry = request.expiry;
			
			dispatchFeedRequest(message, draft);
			
			sent = true;
		}
		
		return sent;
	}
	
	/**
	 * Refresh defined field
	 * @param field  The field to update
	 * @param quote  The quote instance
	 */
	public final void refreshField(final QuoteField field, final Quote2 quote) {
		// QuoteField.None and a null quote are ignored.
		if (field.equals(QuoteField.None) || quote == null) {
			return;
		}
		
		final int ordinal = field.ordinal();
		final String code = quote.code;
		
		// Only ordinals 184 and 188 redraw anything. 184 writes the symbol and exchange labels,
		// 188 writes the name label, and every other field is ignored.
		if (ordinal != 184) {
			if (ordinal == 188) {
				final AppConfig settings = langSettings;
				// The name is read from the quote under accountKey. If that is empty, the account
				// info found for the code gives it, or an empty string when none is found.
				String str = quote.getStringField(settings.accountKey);
				
				if (f_2.isNullOrEmpty(str)) {
					final AccountKey accountInfo = connectionState.findAccountInfo(code);
					
					str = accountInfo != null ? accountInfo.name.get(settings.accountKey) : "";
				}
				
				setTextLater(viewHolder11.lblName, str);
				
				updateCompare();
			}
		}
		else {
			// String.valueOf turns a null code into the text "null" before formatting, so a quote
			// without a code still yields a label.
			final String displayName = String.valueOf(code);
			final String str = ValueFormatter.format(FormatType.FormatSymbol, displayName);
			
			setTextLater(viewHolder11.lblSymbol, str);
			
			final Exchange exchange = UiUtil.getExchange(code);
			
			setTextLaterStyled(viewHolder11.lblExchange, ValueFormatter.formatExchange(exchange, false), TextStyle.Exchange, exchange);
		}
	}
	
	/**
	 * Refresh position or orderbook list with defined field
	 * @param field
	 * @param source
	 */
	public final void refreshOrderList(final QuoteField field, final AlertStore source) {
		// QuoteField.None and a null store are ignored.
		if (field == QuoteField.None || source == null) {
			return;
		}
		
		// Collects unique item keys in the order first seen, for the list on the current tab.
		final ArrayList values = new ArrayList<>();
		final int ordinal = field.ordinal();
		
		// Ordinal 157 builds order keys only when tabIndex is 1, and ordinal 625 builds holding
		// keys only when tabIndex is 0. Any other pairing posts an empty list.
		if (ordinal != 157) {
			if (ordinal == 625 && tabIndex == 0) {
				final ArrayList idList = source.getFutureKeys(this.accountNo);
				
				if (idList != null && idList.size() > 0) {
					for (final OptionalTripleKeyAlt optionalTripleKeyAlt : (ArrayList<OptionalTripleKeyAlt>) idList) {
						final Holding position = source.getPosition(optionalTripleKeyAlt, false);
						
						if (position != null) {
							final Exchange exchange = UiUtil.getExchange(position.code);
							// Keys are built with mode 3 when logged in and mode 2 otherwise; the
							// same rule is used for orders below.
							final int dataFeature = isLoggedIn() ? 3 : 2;
							
							final String buildKey = UiUtil.buildKey(position.code, exchange, dataFeature);
							
							// The contains check is a linear scan, so two holdings of one code
							// give one key.
							if (!values.contains(buildKey)) {
								values.add(buildKey);
							}
						}
					}
				}
			}
		}
		else if (tabIndex == 1) {
			final ArrayList idList = source.getOrderIds(false, false);
			
			if (idList.size() > 0) {
				for (final String next : (ArrayList<String>) idList) {
					final OrderData order = source.getOrder(next, false, false, false);
					
					if (order != null) {
						final String key = UiUtil.buildKey(order.symbol, order.exchange, isLoggedIn() ? 3 : 2);
						
						if (!values.contains(key)) {
							values.add(key);
						}
					}
				}
			}
		}
		
		// The list is handed to the UI thread inside a ViewActionRunnable with code 6.
		UiUtil.postUi(new ViewActionRunnable(this, values, 6));
	}
	
	@Override
	public final void onEventDone(final PushMessage message) {
		// Every message reaching here is cast to ResultEvent, so another type would throw a
		// ClassCastException.
		final ResultEvent action = (ResultEvent) message;
		
		// Results for another account are dropped, and the overlay is left as it is.
		if (!UiUtil.sameAccount(action.account, this.accountNo)) {
			return;
		}
		
		final int ordinal = action.type.ordinal();
		
		// Dispatch by event type ordinal: 2 is an order result, 8 a confirm result, 23 a ticket
		// price reply and 38 a balance. Any other type returns without touching the overlay.
		if (ordinal != 2) {
			if (ordinal != 8) {
				if (ordinal != 23) {
					// A failed balance event is ignored. A successful one gives the ticket its
					// buying power and returns without hiding the overlay.
					if (ordinal != 38 || !action.success) {
						return;
					}
					
					final AccountBalance balance = (AccountBalance) action;
					
					if (this.ticketView != null) {
						this.ticketView.setBP(balance);
					}
					
					return;
				}
				
				// ticket price
				if (!UiUtil.matchesKey(action.symbol, this.pendingSymbol)) {
					return;
				}
				
				if (action.success) {
					final String buildKey = UiUtil.buildKey(action.itemKey, Exchange.None, 2);
					// The quote is taken from the cache by a key built with Exchange.None and mode
					// 2, the same form openTicket compares with.
					final Quote2 lookupQuote = this.quoteCache.lookupQuote(buildKey, action.success); // find cached quote
					
					this.setQuote(lookupQuote);
					
					if (lookupQuote != null) {
						this.lastSymbol = lookupQuote.code;
					}
					else {
						this.lastSymbol = null;
					}
					
					if (this.lastSymbol != null) {
						// A NaN openPrice means the saved draft has no price, so the ticket keeps
						// the quote's own price.
						if (this.orderParams != null && !Double.isNaN(this.orderParams.openPrice)) {
							if (this.ticketView != null) {
								this.ticketView.setPrice(true, this.orderParams.openPrice, -1L, false);
							}
						}
						
						if (UiUtil.isValidKey(this.lastSymbol)) {
							// pendingText records the symbol just requested, so onEventReceived
							// can tell its reply apart from others.
							requestItemWithType(this.pendingText = this.lastSymbol, 2);
						}
					}
				}
				else {
					AlertHelper.showWarning(action.symbol);
				}
				
				// Whether the load worked or not, the draft and pendingSymbol are cleared, so a
				// draft applies only to the first quote loaded after it.
				this.orderParams = null;
				this.pendingSymbol = null;
			}
			else if (action.success) {
				// order to confirm
				this.orderPresenter.onItemChanged(this.currentQuote, false);
				this.orderPresenter.onItemChanged(action, false);
				
				UiUtil.post(new ViewRefreshTask(18, this));
			}
			else {
				AlertHelper.showErrorDialog(UiUtil.getString(StringIds.TT_NEW_ORDER), action.errorCode, action.errorMessage, true);
			}
		}
		else {
			// order submitted
			if (this.connectionState.isEnabled) {
				if (this.orderPresenter != null) {
					this.orderPresenter.onEventDone(action);
				}
			}
			
			if (action.success) {
				this.orderParams = null; // clear order defaults
				
				if (this.ticketView != null) {
					this.ticketView.setOrder(null);
				}
			}
			
			// pendingOrder is cleared on success and on failure, so onTicketUpdated cannot send
			// the same order again.
			this.pendingOrder = null;
		}
		
		this.setOverlayVisible(false);
	}
	
	@Override
	public final void onPriceUpdate(final PriceUpdate update) {
		// A null update is ignored. Otherwise the price and its applyPrice flag go to the ticket.
		if (update == null) {
			return;
		}
		
		if (ticketView != null) {
			ticketView.setPrice(update.applyPrice, update.price, -1L, false);
		}
	}
	
	@Override
	public final void onReady() {
		final CompositeCtrl compCtrl = viewHolder11.compositeCtrl;
		
		if (compCtrl != null) {
			compCtrl.layoutViews();
		}
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
		// Popup mode inflates a different ticket layout; the same view ids are looked up in both.
		final int resId = WorkspaceFragment.sUsePopup ? LayoutIds.mx_ticket_equity_view_ctrl : LayoutIds.ticket_equity_view_ctrl;
		
		final View rootView = inflater.inflate(resId, container, false);
		
		// The root goes into the inherited viewHolder, not viewHolder11; onViewCreated uses it as
		// the parent to remove views from.
		viewHolder.priceView = (ViewGroup) rootView;
		viewHolder11.imgTitleTop = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
		
		viewHolder11.viewTitle = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
		viewHolder11.btnBack = (CustImageButton) rootView.findViewById(ViewIds.btnBack);
		viewHolder11.btnSearch = (CustImageButton) rootView.findViewById(ViewIds.btnSearch);
		viewHolder11.btnPeriodInfo = (ImageButton) rootView.findViewById(ViewIds.btnPeriodInfo);
		viewHolder11.lblExchange = (TextView) rootView.findViewById(ViewIds.lbl_Exchg);
		viewHolder11.lblName = (TextView) rootView.findViewById(ViewIds.lbl_Name);
		viewHolder11.lblSymbol = (TextView) rootView.findViewById(ViewIds.lbl_Symbol);
		viewHolder11.compositeCtrl = (CompositeCtrl) rootView.findViewById(ViewIds.compCtrl);
		
		viewHolder11.viewBottomPanel = (RelativeLayout) rootView.findViewById(ViewIds.viewBottomPanel);
		viewHolder11.btnPosition = (Button) rootView.findViewById(ViewIds.btnPosition);
		viewHolder11.btnOrderbook = (Button) rootView.findViewById(ViewIds.btnOrderbook);
		
		viewHolder11.viewPager = (ViewPager2) rootView.findViewById(ViewIds.viewPager);
		viewHolder11.pageIndicator = (CustPageIndicator) rootView.findViewById(ViewIds.pageCtrl);
		viewHolder11.orderQueueView = (OrderQueueView) rootView.findViewById(ViewIds.orderqueueView);
		
		viewHolder11.quoteMiniView = (UCQuoteTopMiniView) rootView.findViewById(ViewIds.viewQuoteMini);
		
		return rootView;
	}
	
	@Override
	public final void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		final ConfirmViewRefs views = viewHolder11;
		
		if (views.btnPosition != null) {
			views.btnPosition.setOnClickListener(new ViewClickHandler(20, this));
		}
		if (views.btnOrderbook != null) {
			views.btnOrderbook.setOnClickListener(new RoutedClickListener(19, this));
		}
		
		final View backButton = views.btnBack;
		if (backButton != null) {
			backButton.setOnClickListener(new ViewClickListener(19, this));
		}
		final View searchButton = views.btnSearch;
		if (searchButton != null) {
			searchButton.setOnClickListener(new ClickDispatcher(24, this));
		}
		if (views.btnPeriodInfo != null) {
			views.btnPeriodInfo.setOnClickListener(new ClickHandler(24, this));
		}
		
		// remove existing content view
		final OrderQueueView orderQueue = views.orderQueueView;
		// The queue, bottom panel and pager are taken out of the inflated root. In non-popup mode
		// they are added back into compositeCtrl below; in popup mode they stay out.
		if (orderQueue != null) {
			((ViewGroup) viewHolder.priceView).removeView(orderQueue);
		}
		final RelativeLayout bottomPanel = views.viewBottomPanel;
		if (bottomPanel != null) {
			((ViewGroup) viewHolder.priceView).removeView(bottomPanel);
		}
		if (views.viewPager != null) {
			((ViewGroup) viewHolder.priceView).removeView(views.viewPager);
		}
		
		if (views.compositeCtrl != null) {
			final CompositeCtrl compCtrl = views.compositeCtrl;
			
			compCtrl.setFragmentManager(this.getChildManager());
			// The composite control gets the child fragment manager, a fixed count of 2, and this
			// fragment as its scroll listener.
			compCtrl.fixedCount = 2;
			compCtrl.scrollListener = this;
		}
		
		if (!WorkspaceFragment.sUsePopup) {
			final OrderQueueView queueView = views.orderQueueView;
			
			if (queueView != null) {
				queueView.setEmbedded(true);
				queueView.listener = this;
				// Views go into compositeCtrl in this order: order queue, ticket input, bottom
				// panel, pager. Inserting a new view changes that order.
				views.compositeCtrl.addView2(queueView);
				
				updateLayout();
				
				views.orderQueueView.setDataContext(this.currentQuote);
			}
		}
		
		// onDestroyView drops ticketView, so a recreated view gets a fresh input control.
		if (ticketView == null) {
			ticketView = new UCTicketEquityInputView(getTicketContext());
			ticketView.orderListener = this;
			views.compositeCtrl.addView2(ticketView);
		}
		
		final UCQuoteTopMiniView quoteMini = views.quoteMiniView;
		if (quoteMini != null) {
			quoteMini.layoutMode = 1;
			
			UiUtil.post(new ViewUpdateTask(5, quoteMini));
		}
		
		if (orderPresenter == null) {
			orderPresenter = new TicketConfirmFragment();
			orderPresenter.navigator = this;
			orderPresenter.parentFragment = this;
		}
		
		if (chartHelper == null) {
			chartHelper = new BrowserFragment();
			chartHelper.navigator = this;
		}
		
		if (!WorkspaceFragment.sUsePopup) {
			final RelativeLayout panel = views.viewBottomPanel;
			
			if (panel != null) {
				views.compositeCtrl.addView2(panel);
			}
		}
		
		if (!WorkspaceFragment.sUsePopup && positionView == null) {
			// positionView and orderbookView are created only once, while non-null, and each is
			// registered as a scroll listener of compositeCtrl.
			positionView = new PositionView(this.activity);
			positionView.listener = this;
			views.compositeCtrl.addScrollListener(positionView);
		}
		
		if (!WorkspaceFragment.sUsePopup && orderbookView == null) {
			orderbookView = new OrderbookView(this.activity);
			orderbookView.listener = this;
			views.compositeCtrl.addScrollListener(orderbookView);
		}
		
		if (!WorkspaceFragment.sUsePopup && views.viewPager != null) {
			if (pagerAdapter == null) {
				pagerAdapter = new PagerAdapter();
				// Page order matches tabIndex: position is page 0 and orderbook page 1.
				pagerAdapter.addPage(positionView);
				pagerAdapter.addPage(orderbookView);
			}
			
			if (views.pageChangeCallback == null) {
				views.pageChangeCallback = new SelectionCallback(this);
			}
			
			views.viewPager.setAdapter(pagerAdapter);
			
			final int limit = pagerAdapter.getCount();
			
			// With the two pages, the limit is 1, so both pages stay built when either is shown.
			views.viewPager.setOffscreenPageLimit(limit - 1);
			views.viewPager.setCurrentItem(tabIndex);
			
			views.viewPager.a(views.pageChangeCallback);
			
			views.compositeCtrl.addView2(views.viewPager);
		}
		
		if (!WorkspaceFragment.sUsePopup) {
			final CustPageIndicator indicator = views.pageIndicator;
			
			if (indicator != null) {
				// The indicator shows one item per adapter page and is not touchable; it starts on
				// the current tab.
				indicator.setItemCount(pagerAdapter.getCount());
				indicator.setTouchable(false);
				
				final int res = UiUtil.getDrawableRes(ColorIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY);
				
				indicator.setItemDrawable(res);
				indicator.setItemSelected(tabIndex);
			}
		}
		
		final CompositeCtrl compCtrl = views.compositeCtrl;
		if (compCtrl != null) {
			compCtrl.refreshViews();
		}
		
		// Redraws the labels from the current quote, or from an empty one, once all views are in
		// place.
		this.refreshAll();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		
		// viewReady is cleared at once, so later callbacks can see the views are going away.
		viewReady = false;
		
		final CompositeCtrl compCtrl = viewHolder11.compositeCtrl;
		
		if (compCtrl != null) {
			// compositeCtrl is told to attach its fragments before the pager is cleared below.
			compCtrl.attachFragments();
		}
		
		if (ticketView != null) {
			ticketView = null;
		}
		
		// detach child browser
		final WorkspaceFragment helper = this.chartHelper;
		// The browser child loses its navigator link, and a new one is made in the next
		// onViewCreated.
		if (helper != null) {
			helper.navigator = null;
			this.chartHelper = null;
		}
		
		if (!WorkspaceFragment.sUsePopup) {
			if (this.pagerAdapter != null) {
				pagerAdapter = null;
			}
			
			final ViewPager2 pager = viewHolder11.viewPager;
			
			// The page callback is cleared and the pager emptied, with a null adapter, so the old
			// pages and the callback are not kept by the dead view.
			if (pager != null) {
				final ViewPager2.OnPageChangeCallback pageListener = viewHolder11.pageChangeCallback;
				
				if (pageListener != null) {
					pager.e(pageListener);
					viewHolder11.pageChangeCallback = null;
				}
				
				viewHolder11.viewPager.removeAllViews();
				viewHolder11.viewPager.setAdapter(null);
			}
		}
	}
	
	@Override
	public final void onDestroy() {
		// mCalled is set here directly. The presenter's links back to this fragment are cut before
		// the reference is dropped.
		mCalled = true;
		
		if (orderPresenter != null) {
			orderPresenter.navigator = null;
			orderPresenter.parentFragment = null;
			orderPresenter = null;
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// unregistry event
		this.connectionState.unregister(this, QuoteField.CurrClientID);
		this.dataSource.unregisterAll(this);
		
		// A pendingKey left from a loaded quote goes to requestItemAlt and is then cleared, as
		// setQuote does when it replaces a quote.
		if (!f_2.isNullOrEmpty(pendingKey)) {
			requestItemAlt(pendingKey, 2);
			pendingKey = null;
		}
		
		// The ticket's current order is saved as the draft, with remarks set to lastSymbol, and
		// symbol is set too. This way onResume reopens the same symbol with the same entries.
		if (ticketView != null && !f_2.isNullOrEmpty(lastSymbol)) {
			orderParams = ticketView.getOrder();
			symbol = orderParams.remarks = lastSymbol;
		}
		
		// Clearing lastSymbol makes openTicket in onResume see a new key and load again.
		lastSymbol = null;
		
		// Popup mode drops the quote. The embedded mode clears the account instead, which also
		// clears the position and orderbook data context.
		if (WorkspaceFragment.sUsePopup) {
			setQuote(null);
		}
		else {
			loadSymbol(null, true);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		updateCompare();
		
		final TradeSessionState session = this.connectionState;
		
		// The account is loaded before the tab is selected, because setTab and refreshOrderList
		// read accountNo.
		loadSymbol(session.routeL, true); // reload current account
		
		// registry event
		session.register(this, QuoteField.CurrClientID);
		this.dataSource.register(this, QuoteField.Orders);
		this.dataSource.register(this, QuoteField.StockHoldings);
		
		// Reapplies the saved tab, so its list is rebuilt for the account just loaded.
		setTab(this.tabIndex);
		
		// open ticket panel
		openTicket(!f_2.isNullOrEmpty(this.symbol) ? this.symbol : !f_2.isNullOrEmpty(this.lastSymbol) ? this.lastSymbol : null, !WorkspaceFragment.sUsePopup);
	}
	
	@Override
	public final void onChecked(final Boolean isChecked) {
		
	}
	
	@Override
	public final void onTicketUpdated() {
		// With an order waiting, it is sent again as confirmed, under the overlay. With none, the
		// overlay is just closed.
		if (pendingOrder != null) {
			this.setOverlayVisible(true);
			
			if (!submitOrder(true, pendingOrder)) {
				this.setOverlayVisible(false);
			}
		}
		else {
			closeOverlay();
		}
	}
	
	@Override
	public final void onDetach() {
		mCalled = true;
	}
	
	@Override
	public final void onDataUpdated(final Holding holding) {
		// The holding's code is turned into a mode 2 key with its own exchange and opened without
		// forcing. A RunnableDispatcher with code 27 is then posted.
		final Exchange exchange = UiUtil.getExchange(holding.code);
		
		openTicket(UiUtil.buildKey(holding.code, exchange, 2), false);
		
		UiUtil.post(new RunnableDispatcher(27, this));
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
	 * Sizes the order queue by the exchange of current quote
	 */
	public final void updateLayout() {
		final Quote2 currentQuote = this.currentQuote;
		final Exchange exchange = UiUtil.getExchange(currentQuote != null ? currentQuote.code : null);
		
		final boolean b = NetworkChecker.isDefaultSrv();
		final boolean levelOne = NetworkChecker.isChinaLevelOne();
		
		// The queue depth n is 1 for SSE and SZSE quotes under level one data, 5 for PM, and 10
		// for all else, including when there is no quote.
		int n = 1;
		
		if (!(levelOne && (exchange == Exchange.SSE || exchange == Exchange.SZSE))) {
			n = exchange == Exchange.PM ? 5 : 10;
		}
		
		// Height is zero on the default server. Otherwise it is the scaled value of n*20+40, times
		// 1.4 and truncated. For n=10 that is scale(240); if scale gave 300, the height would be
		// 420.
		final int n2 = !b ? (int) (UiUtil.scale(n * 20 + 40) * 1.4) : 0;
		
		UiUtil.post(new OrderQueueUpdater(this, b, n, n2));
	}
	
	public final void resetSymbolFields() {
		// The list is cleared and refilled with the same three fields, so a repeated call leaves
		// no duplicates.
		synchronized (symbolFields) {
			if (symbolFields.size() > 0) {
				symbolFields.clear();
			}
			
			symbolFields.add(QuoteField.Symbol);
			symbolFields.add(QuoteField.LongName);
			symbolFields.add(QuoteField.UdrlySymbol);
		}
	}
	
	@Override
	public final void adjustWidth(final View position, final int width) {
		if (ticketView != null) {
			// The ticket never gets less than 330: a width of 200 gives 330, and a width of 500
			// gives 500.
			viewHolder11.compositeCtrl.setViewHeight(Math.max(330, width), ticketView);
		}
	}
	
	public final void setQuote(final Quote2 quote) {
		// The previous quote is unsubscribed first, and any pendingKey is handed to
		// requestItemAlt, so only one quote is followed at a time.
		if (this.currentQuote != null) {
			this.currentQuote.unregisterAll(this);
			this.currentQuote = null;
			
			if (!f_2.isNullOrEmpty(pendingKey)) {
				requestItemAlt(pendingKey, 2);
				pendingKey = null;
			}
		}
		
		if (quote != null) {
			this.currentQuote = quote;
			resetSymbolFields();
			// The new quote is subscribed with the freshly reset field list; refreshField handles
			// its updates through onUpdate.
			this.currentQuote.subscribe(this, this.symbolFields); // subscribe field changed event
		}
		
		// refreshAll and updateLayout run before the views get the quote, which may be null. A
		// null quote clears each view's data context.
		this.refreshAll();
		updateLayout();
		
		final OrderQueueView orderQueue = viewHolder11.orderQueueView;
		if (orderQueue != null) {
			orderQueue.setDataContext(this.currentQuote);
		}
		if (ticketView != null) {
			ticketView.setData(this.currentQuote, accountNo);
		}
		final UCQuoteTopMiniView quoteMini = viewHolder11.quoteMiniView;
		if (quoteMini != null) {
			quoteMini.setDataContext(this.currentQuote);
		}
	}
	
	@Override
	public final void onEnabled(final Boolean isEnabled) {
		isEnabled.booleanValue();
	}
	
	@Override
	public final void onReady2() {
		
	}
	
	public final void refreshAll() {
		// Clears the inherited dirty flag before redrawing.
		this.dirty = false;
		
		Quote2 quote = this.currentQuote;
		
		if (quote == null) {
			// With no quote, an empty one is used, so every symbol field still redraws and old
			// labels are replaced.
			quote = new Quote2(null);
		}
		
		synchronized (symbolFields) {
			for (final QuoteField field : (ArrayList<QuoteField>) symbolFields) {
				refreshField(field, quote);
			}
		}
		
		UiUtil.post(new androidx.emoji2.text.x_2(21, this));
	}
	
	public final void updateCompare() {
		// The flag is true when the symbol cache index has an entry for the account key; it is
		// posted with code 9.
		final boolean b = !f_2.isNullOrEmpty(appContext.symbolCache.index.lookup(langSettings.accountKey));
		
		UiUtil.post(new UiUpdateTask(this, b, 9));
	}
	
	@Override
	public final void onOrderResult(final OrderAction action, final OrderRecord record) {
		
	}
	
	@Override
	public final void onSubAction() {
		// Forces a reload of the shown symbol, even though its key matches lastSymbol.
		openTicket(lastSymbol, true);
	}
	
	@Override
	public final void onChildClosed(final WorkspaceFragment fragment) {
		// Closing any child other than the chart helper drops the waiting order, for example a
		// dismissed confirm screen. Every close hides the overlay.
		if (fragment != this.chartHelper) {
			this.pendingOrder = null;
		}
		
		// dismiss all overlay views
		this.closeOverlay();
	}
	
	@Override
	public final void onOrderUpdated(final OrderData order) {
		// The record carries only the order number. The two cancel listeners are attached only for
		// a cancellable order, while the third listener is always attached.
		final OrderRecord record = new OrderRecord();
		
		record.orderNo = order.orderNo;
		
		final String text = order.orderText;
		final boolean cancellable = order.cancellable;
		
		AlertHelper.showAlert(text, cancellable ? new ConfirmDialogListener(this, record, 1) : null,
				cancellable ? new CancelOrderClickListener(this, record) : null, new OrderClickListener(this, record, 2));
	}
	
	@Override
	public final void onCleared() {
		
	}
	
	@Override
	public final void onDataChanged(final Object value) {
		this.onItemChanged(value, false);
	}
	
	@Override
	public final void onSubPressed() {
		pendingKey = null;
	}
	
	@Override
	public final void onItemChanged(final Object value, final boolean bool) {
		// A draft sets orderParams and gives its remarks as the symbol, a string is the symbol
		// itself, and any other value clears the symbol.
		if (value == null) {
			return;
		}
		
		String code;
		
		if (value instanceof OrderDraft) {
			this.orderParams = (OrderDraft) value;
			code = this.orderParams.remarks;
		}
		else if (value instanceof String) {
			code = (String) value;
		}
		else {
			code = null;
		}
		
		this.symbol = code;
		
		if (!f_2.isNullOrEmpty(code)) {
			// An existing draft is kept only when its remarks match the new symbol. An empty
			// symbol always drops it.
			if (this.orderParams != null && !UiUtil.matchesKey(this.orderParams.remarks, code)) {
				this.orderParams = null;
			}
		}
		else {
			this.orderParams = null;
		}
		
		// The ticket opens at once only when asked and the fragment is ready; otherwise onResume
		// opens the stored symbol later.
		if (bool && isReady()) {
			openTicket(this.symbol, false);
		}
	}
	
	@Override
	public final void onEventReceived(final PushMessage action) {
		// Only category ordinal 1 is handled. A reply matching pendingText keeps its key as
		// pendingKey if it worked, or null if not, and clears pendingText. Any other successful
		// reply is passed straight to requestItemAlt.
		if (IntEnums.ordinal(action.category) == 1) {
			if (UiUtil.matchesKey(action.itemKey, this.pendingText)) {
				this.pendingKey = action.success ? action.itemKey : null;
				this.pendingText = null;
			}
			else if (action.success) {
				requestItemAlt(action.itemKey, 2);
			}
		}
	}
	
	@Override
	public final void onDate(final Date date, final boolean b) {
		
	}
	
	@Override
	public final void onOrderSubmit(final OrderRequest transform) {
		this.pendingOrder = transform;
		// The order symbol is taken from the current quote, or null without one, and the account
		// from accountNo, whatever the input view set.
		transform.symbol = currentQuote != null ? UiUtil.formatCode(currentQuote.code, 2) : null;
		this.pendingOrder.account = accountNo;
		
		this.setOverlayVisible(true);
		
		// With confirmation enabled, the order goes out unconfirmed first; with it off, it is sent
		// as confirmed. A false return hides the overlay.
		if (!submitOrder(!connectionState.isEnabled, this.pendingOrder)) {
			this.setOverlayVisible(false);
		}
	}
	
	@Override
	public final void onUpdate(final DataSource dataSource, final QuoteField field) {
		super.onUpdate(dataSource, field);
		
		// Store updates rebuild the order or position list; quote updates redraw a single label
		// field.
		if (dataSource instanceof AlertStore) {
			refreshOrderList(field, (AlertStore) dataSource);
		}
		else if (dataSource instanceof Quote2) { // data is quote
			refreshField(field, (Quote2) dataSource);
		}
	}
	
	@Override
	public final void onClosed() {
		
	}
	
	@Override
	public final void onVisibility(final boolean isVisible) {
		
	}
	
	@Override
	public final void onSessionChanged(final ScreenType screenType, final ViewMode viewMode, final String account) {
		
	}
}
