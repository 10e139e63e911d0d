package app.trade.amend;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.account.AccountData;
import app.account.AccountInfo;
import app.account.Holding;
import app.model.OrderData;
import app.common.ConfirmCallback;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.OrderStatus;
import app.data2.PlatformInfo;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.exchange.ExchangeInfo;
import app.news.UiUpdateTask;
import app.quote.QueueEntry;
import app.quote.Quote2;
import app.quote.view.OnQueueItemListener;
import app.request.RequestMessage;
import app.request.RequestType;
import app.request.builder.BuyingPowerRequest;
import app.request.handler.BuyingPowerContext;
import app.order.RequestContext;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.MultiActionRunnable;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings.UserSettings;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.RequestFactory;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.message.AccountBalance;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.alert.AlertHelper;
import app.ui2.AddViewTask;
import app.ui4.ToolbarClickListener2;
import app.ui5.FuturesLayoutTask;
import app.ui6.BidAskBarDrawable;
import app.ui6.DataSource;
import app.ui6.HighlightTask;
import app.ui6.InputListener;
import app.util.ByteUtils;
import pad.EditTextListener;
import app.widgets.IndexListener;
import app.widgets.NumPadCallback;
import app.widgets.PriceInputView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Holds the editable ticket state (side, price, quantity, order type, pad texts) plus references
 * to the observed quote, exchange info, holding, order and account sources. Each setter for a
 * source first removes this fragment's observers from the previous object and only then attaches
 * to the new one. Prices here are in display units: every call into the spread table multiplies by
 * the quote's priceMultiplier and divides the result back.
 */
public class AmendOrderFragment2 extends WorkspaceFragment implements PriceInputView, EditTextListener, IndexListener, OnQueueItemListener, InputListener, NumPadCallback, app.widgets.QtyListener {
   /**
    * Parent screen; submitOrder and onLoadBuyingPower only act when this fragment is the parent's
    * ticketPanel, and I1 clears it.
    */
   public AmendOrderFragment amendOrderFragment;
   public final EditFormViews views = new EditFormViews();
   /**
    * Quote fields observed by setStockData and replayed one by one by updateQuoteViews; the
    * constructor fills it once, and the Vietnam-only entry is decided there.
    */
   public final ArrayList<QuoteField> quoteFields = new ArrayList<>();
   /**
    * Holding fields passed to addObservers in setPositionData and replayed by updateHoldingViews.
    */
   public final ArrayList<QuoteField> holdingFields = new ArrayList<>();
   /**
    * Order fields replayed by updateOrderViews; the status entry depends on Vietnam mode.
    */
   public final ArrayList<QuoteField> orderFields = new ArrayList<>();
   /**
    * Account fields passed to setBuyPowerData for observation; only the buying-power field is
    * painted, into tpValue.
    */
   public final ArrayList<QuoteField> accountFields = new ArrayList<>();
   /**
    * Balance fields are never observed; updateBalanceViews walks them against the latest
    * AccountBalance delivered through onTradeResult.
    */
   public final ArrayList<QuoteField> balanceFields = new ArrayList<>();
   /**
    * Unit text; "-" until a quote's currency update replaces it in updateQuoteView.
    */
   public String priceUnit = "-";
   /**
    * Spread code handed to the spread table for rounding and tick steps; stays null until the
    * quote supplies a text code or a numeric one.
    */
   public String spreadCode = null;
   /**
    * Ticket price in display units; 0 means not set, and formatPrice renders 0 or NaN as empty
    * text.
    */
   public double price = 0.0;
   /**
    * Lot size used as a divisor in quantity rounding; updateQuoteView clamps it to at least 1 so
    * those divisions cannot hit zero.
    */
   public long lotSize = 1L;
   public long qty = 0L;
   /**
    * Quantity shown as sellable: the holding's available quantity plus this order's own quantity
    * when the order is a sell.
    */
   public long sellableQty = 0L;
   public boolean isBuy;
   /**
    * Committed order-type code; "04" is the default outside lot mode, and UiUtil.hasPrice decides
    * whether the type carries a price at all.
    */
   public String orderType;
   public String orn;
   /**
    * Raw price text typed on a pad; it only becomes price when commitPadInput runs in price mode.
    */
   public String priceText;
   /**
    * Raw quantity text typed on a pad; commitPadInput parses it and rounds it to the lot size.
    */
   public String qtyText;
   /**
    * Order type picked while the price pad is open; price display and validation use it instead of
    * orderType while padMode is 1, and commitPadInput copies it into orderType.
    */
   public String pendingOrderType;
   /**
    * PIN digits typed so far; commitPadInput copies them into session.tradePin.
    */
   public String pinText;
   /**
    * Price editing is allowed from the start only in lot mode; updateOrderView later sets it from
    * the order's type and price.
    */
   public boolean isPriceEditable;
   /**
    * Quantity editing; in Vietnam mode setStockData ties it to the exchange's allowQtyAmend for
    * non-futures orders.
    */
   public boolean isQtyEditable;
   public ExchangeInfo exchangeInfo;
   public Quote2 quote;
   public Holding holding;
   public OrderData orderData;
   public AccountData accountData;
   /**
    * Last balance reply; null makes updateBalanceViews paint a blank AccountBalance.
    */
   public AccountBalance accountBalance;
   // 1 = price, 2 = qty, 3 = pin, 4 = advance pad, 5 = lot pad, 6 = bid/offer pad
   public int padMode;
   /**
    * Set in setAccount from the account's hasExcessEquity; under the margin layout it swaps the
    * first balance line from available balance to excess equity.
    */
   public boolean showExcessEquity;
   /**
    * True only when the session broker is Market.HSC; fixed at construction, it decides the extra
    * balance fields and how balance values map onto views and captions.
    */
   public final boolean useMarginLayout;

   /**
    * Sets the ticket defaults, picks the first pad, and builds the field lists that drive
    * observation and repainting.
    */
   public AmendOrderFragment2() {
      boolean useMargin = true;
      this.isBuy = true;
      boolean lotMode = WorkspaceFragment.isLotMode;
      // Lot mode starts from the session's current order type; other modes start from "04".
      this.orderType = lotMode ? this.session.currOrderType : "04";
      this.orn = "";
      this.priceText = "";
      this.qtyText = "";
      this.pendingOrderType = "";
      this.pinText = "";
      this.isPriceEditable = lotMode;
      this.isQtyEditable = true;
      this.exchangeInfo = null;
      this.quote = null;
      this.holding = null;
      this.orderData = null;
      this.accountData = null;
      this.accountBalance = null;
      // Platform mode 3 with Vietnam mode opens on the bid/offer pad (6); every other setup opens
      // on price entry (1). resetState later uses the lot pad (5) instead.
      this.padMode = this.appConfig.platformMode == 3 && WorkspaceFragment.isVietnamMode ? 6 : 1;
      this.showExcessEquity = false;
      // Any broker other than Market.HSC turns off the margin layout used by the balance fields
      // below and by updateBalanceViews and updateCaptions.
      if(this.session.broker != Market.HSC) {
         useMargin = false;
      }

      this.useMarginLayout = useMargin;
      this.quoteFields.clear();
      this.quoteFields.add(QuoteField.TradeExchangeRAW);
      this.quoteFields.add(QuoteField.Symbol);
      this.quoteFields.add(QuoteField.Exchange);
      this.quoteFields.add(QuoteField.TradeExchange);
      this.quoteFields.add(QuoteField.SpreadCode);
      this.quoteFields.add(QuoteField.TradeLotSize);
      this.quoteFields.add(QuoteField.TradeSpreadCode);
      this.quoteFields.add(QuoteField.TradeCurrency);
      this.quoteFields.add(QuoteField.ATFlagBid);
      this.quoteFields.add(QuoteField.ATFlagAsk);
      this.quoteFields.add(QuoteField.BidPrice);
      this.quoteFields.add(QuoteField.AskPrice);
      this.quoteFields.add(QuoteField.TradeCeiling);
      this.quoteFields.add(QuoteField.TradeFloor);
      // The bid-ratio field is only subscribed in Vietnam mode, so ratio pushes for the bid/ask
      // bar arrive only there.
      if(WorkspaceFragment.isVietnamMode) {
         this.quoteFields.add(QuoteField.BidRatio);
      }

      this.holdingFields.clear();
      this.holdingFields.add(QuoteField.AvailQty);
      this.holdingFields.add(QuoteField.NetQty);
      this.orderFields.clear();
      this.orderFields.add(QuoteField.Qty);
      this.orderFields.add(QuoteField.BSType);
      this.orderFields.add(QuoteField.ORN);
      // Vietnam mode follows the detailed status; updateOrderView reads order.statusDetail when it
      // receives that field.
      this.orderFields.add(WorkspaceFragment.isVietnamMode ? QuoteField.StatusDetail : QuoteField.Status);
      this.orderFields.add(QuoteField.OrderType);
      this.orderFields.add(QuoteField.ExchangeRaw);
      this.accountFields.clear();
      // The same BuyingPower constant goes into both the observed account list and the balance
      // list.
      QuoteField buyingPower = QuoteField.BuyingPower;
      this.accountFields.add(buyingPower);
      this.balanceFields.clear();
      this.balanceFields.add(buyingPower);
      this.balanceFields.add(QuoteField.BuyingPowerCNY);
      this.balanceFields.add(QuoteField.AvailBalance);
      QuoteField lastField;
      // Margin layout: BuyingPower, BuyingPowerCNY, AvailBalance, ExcessEquity, MarginRatio (five
      // fields). Otherwise: BuyingPower, BuyingPowerCNY, AvailBalance, DebtRatio (four).
      if(useMargin) {
         this.balanceFields.add(QuoteField.ExcessEquity);
         lastField = QuoteField.MarginRatio;
      } else {
         lastField = QuoteField.DebtRatio;
      }

      this.balanceFields.add(lastField);
   }

   /**
    * Steps the price one spread tick up or down, going by the view's tag. Pending pad text is
    * committed and the lot pad selected first, so a half-typed price is folded in before stepping.
    * When price is still 0 it is seeded from the order's price, and that first press only loads
    * the price: for example price 0 and order price 12.5 gives 12.5 with no step. Otherwise, with
    * multiplier 1000, price 12.5 becomes priceUp(code, 12500) / 1000.
    */
   public static void onPriceStep(AmendOrderFragment2 fragment, View view) {
      if(fragment.isPriceEditable && view != null) {
         String tag = (String)view.getTag();
         if(!f_2.isNullOrEmpty(tag)) {
            // Only "U" steps up; any other non-empty tag steps down.
            boolean up = tag.equals("U");
            fragment.commitPadInput();
            fragment.setPadMode(5);
            // In Vietnam mode, stepping the price switches the order type to "04".
            if(WorkspaceFragment.isVietnamMode) {
               fragment.orderType = "04";
            }

            boolean initialized;
            if(fragment.price == 0.0) {
               OrderData order = fragment.orderData;
               double orderPrice;
               if(order != null) {
                  orderPrice = order.price;
               } else {
                  orderPrice = 0.0;
               }

               fragment.price = orderPrice;
               // initialized is true only when the seed is positive; a 0 seed still steps from 0.
               initialized = orderPrice > 0.0;
            } else {
               initialized = false;
            }

            Quote2 quote = fragment.quote;
            double multiplier;
            if(quote != null) {
               multiplier = quote.priceMultiplier;
            } else {
               multiplier = 1.0;
            }

            if(!initialized) {
               fragment.price = (up ? fragment.core.spreadTable.priceUp(fragment.spreadCode, fragment.price * multiplier)
                     : fragment.core.spreadTable.priceDown(fragment.spreadCode, fragment.price * multiplier)) / multiplier;
            }

            fragment.refreshPriceText(true);
         }
      }
   }

   /**
    * Moves the quantity one lot up or down, then floors it to a whole lot and never lets it go
    * below zero. Example with lot 100: qty 250 up gives 350, floored to 300; qty 50 down gives
    * -50, clamped to 0. Pad text is committed and the lot pad selected first so typed digits are
    * not lost.
    */
   public static void onQtyStep(AmendOrderFragment2 fragment, View view) {
      if(fragment.isQtyEditable && view != null) {
         String tag = (String)view.getTag();
         if(!f_2.isNullOrEmpty(tag)) {
            boolean up = tag.equals("U");
            fragment.commitPadInput();
            fragment.setPadMode(5);
            long currentQty = fragment.qty;
            long lot = fragment.lotSize;
            long newQty;
            if(up) {
               newQty = currentQty + lot;
            } else {
               newQty = currentQty - lot;
            }

            fragment.qty = newQty;
            if(newQty < 0L) {
               fragment.qty = 0L;
            } else {
               // lotSize is at least 1, so this integer division is always defined.
               fragment.qty = newQty / lot * lot;
            }

            fragment.refreshQtyText(true);
         }
      }
   }

   /**
    * Fills the price from the quote's best opposite price: a tag starting with "B" takes the ask,
    * any other tag the bid. The side stays as isBuy, and setOrderValues rounds the price to the
    * spread. Missing quotes, NaN and non-positive prices leave the ticket untouched.
    */
   public static void onQuickFill(AmendOrderFragment2 fragment, View view) {
      if(view != null) {
         String tag = (String)view.getTag();
         if(!f_2.isNullOrEmpty(tag)) {
            boolean buySide = tag.startsWith("B");
            tag.endsWith("0");
            Quote2 quote = fragment.quote;
            double fillPrice;
            if(quote == null) {
               fillPrice = Double.NaN;
            } else if(buySide) {
               fillPrice = quote.askPrice;
            } else {
               fillPrice = quote.bidPrice;
            }

            if(!Double.isNaN(fillPrice) && fillPrice > 0.0) {
               fragment.setOrderValues(fragment.isBuy, fillPrice, fragment.qty, true);
               fragment.updateSideStyle();
            }
         }
      }
   }

   /**
    * Same as onQuickFill with the mapping reversed: a "B" tag takes the bid price and any other
    * tag the ask. The view's tag is read without a null check, so a view must be supplied, and the
    * side style is not refreshed here.
    */
   public static void onQuickPriceFillAlt(AmendOrderFragment2 fragment, View view) {
      String tag = (String)view.getTag();
      if(!f_2.isNullOrEmpty(tag)) {
         boolean buySide = tag.startsWith("B");
         Quote2 quote = fragment.quote;
         double fillPrice;
         if(quote == null) {
            fillPrice = Double.NaN;
         } else if(buySide) {
            fillPrice = quote.bidPrice;
         } else {
            fillPrice = quote.askPrice;
         }

         if(!Double.isNaN(fillPrice) && fillPrice > 0.0) {
            fragment.setOrderValues(fragment.isBuy, fillPrice, fragment.qty, true);
         }
      }
   }

   /**
    * Asks the parent for a fresh buying-power figure. Nothing happens while the loading progress
    * bar is visible, so repeated taps do not queue extra requests. When the parent exists and this
    * fragment is its ticket panel, the current price and qty are copied to the parent and a
    * BuyingPowerRequest is built and dispatched through it. With no parent, a TicketRefreshTask is
    * posted instead.
    */
   public static void onLoadBuyingPower(AmendOrderFragment2 fragment, View view) {
      if(view != null && fragment.views.loadingBpProgress.getVisibility() != View.VISIBLE) {
         UiUtil.postToUi(new TicketUiTask(fragment, 0), fragment.uiHandler);
         AmendOrderFragment parent = fragment.amendOrderFragment;
         boolean handled;
         if(parent != null) {
            double price = fragment.price;
            long qty = fragment.qty;
            AmendOrderFragment2 ticket = parent.ticketPanel;
            handled = true;
            // A parent whose ticket panel is another fragment still counts as handled, so no
            // request and no refresh task follow.
            if(fragment == ticket) {
               parent.price = price;
               parent.quantity = qty;
               boolean sent;
               // Without an account number no request is built; instead a locally made
               // AccountBalance, whose last argument is false, is handed to the ticket panel's
               // onTradeResult.
               if(f_2.isNullOrEmpty(parent.accountNo)) {
                  sent = false;
               } else {
                  RequestContext context = new BuyingPowerContext(parent.accountNo);
                  Quote2 quote = parent.quote;
                  double multiplier = quote != null ? quote.priceMultiplier : 1.0;
                  BuyingPowerRequest request = new BuyingPowerRequest(parent.accountNo);
                  AppConfig config = parent.appConfig;
                  PlatformInfo platformInfo = config.platformInfo;
                  request.clientId = config.clientId;
                  Quote2 codeQuote = parent.quote;
                  // The stock code is taken from the quote's symbol, or from the parent's symbol
                  // when no quote is loaded, through stockCodeOf with argument 2.
                  request.stockCode = UiUtil.stockCodeOf(codeQuote != null ? codeQuote.symbol : parent.symbol, 2);
                  Quote2 marketQuote = parent.quote;
                  request.market = marketQuote != null ? marketQuote.tradeMarket : "";
                  request.decimals = marketQuote != null ? marketQuote.tradeDecimal : (short)0;
                  boolean buy = parent.isBuy;
                  double requestPrice = parent.price;
                  String type = parent.orderTypeCode;
                  // In Vietnam mode, an order type other than "04" prices the request at the
                  // quote's ceiling for a buy and its floor for a sell instead of the ticket
                  // price; for example, a buy with ceiling 27.3 requests at 27.3.
                  if(WorkspaceFragment.isVietnamMode && !f_2.isNullOrEmpty(type) && !type.equals("04")) {
                     Quote2 limitQuote = parent.quote;
                     if(limitQuote != null) {
                        requestPrice = buy ? limitQuote.ceiling : limitQuote.floor;
                     }
                  }

                  // Scaled by the multiplier, so the request carries the price in the spread
                  // table's units rather than display units.
                  request.price = requestPrice * multiplier;
                  request.qty = parent.quantity;
                  request.orderType = parent.orderTypeCode;
                  request.isBuy = parent.isBuy;
                  RequestMessage message = RequestFactory.build(request);
                  // The request context records the same stock code as the request it travels
                  // with.
                  context.stockCode = request.stockCode;
                  parent.dispatchRequest(message, context);
                  sent = true;
               }

               if(!sent) {
                  parent.ticketPanel.onTradeResult(new AccountBalance(parent.pendingKey, RequestType.BuyingPower, false));
               }
            }
         } else {
            handled = false;
         }

         if(!handled) {
            UiUtil.postToUi(new TicketRefreshTask(fragment, 0), fragment.uiHandler);
         }
      }
   }

   /**
    * Clears the typed texts, resets all three edit styles to the valid look, and zeros only the
    * editable fields; a price or quantity that cannot be edited keeps its value. setOrderValues
    * commits any open pad, so the emptied texts are what gets committed.
    */
   public static void onClear(AmendOrderFragment2 fragment) {
      fragment.priceText = "";
      fragment.qtyText = "";
      fragment.refreshPriceText(true);
      fragment.refreshQtyText(true);
      fragment.updateQtyEditStyle(true);
      fragment.updatePriceEditStyle(true);
      fragment.updatePinEditStyle(true);
      fragment.setOrderValues(fragment.isBuy, fragment.isPriceEditable ? 0.0 : fragment.price, fragment.isQtyEditable ? 0L : fragment.qty, true);
   }

   /**
    * Checks PIN, price and quantity, marks each field valid or invalid through its edit style, and
    * only when all pass compares the values with the original order. An unchanged amendment shows
    * a "not changed" alert; an accepted one stores the scaled price, quantity and type on the
    * parent and opens the confirmation dialog.
    */
   public static void submitOrder(AmendOrderFragment2 fragment, View view) {
      if(view == null) {
         return;
      }

      boolean pinValid;
      // The PIN only counts when one is required for this order's product type, and then only the
      // committed session.tradePin is checked, not the pin text still being typed.
      if(fragment.isTradePinRequired()) {
         boolean hasPin = !f_2.isNullOrEmpty(fragment.session.tradePin);
         pinValid = hasPin;
         fragment.updatePinEditStyle(hasPin);
      } else {
         pinValid = true;
      }

      // Order types without a price skip the price check; while the price pad is open the pending
      // type decides this, matching what refreshPriceText shows.
      boolean noPriceNeeded = !UiUtil.hasPrice(fragment.padMode == 1 ? fragment.pendingOrderType : fragment.orderType);
      boolean confirm = false;
      boolean priceValid = noPriceNeeded || (!Double.isNaN(fragment.price) && fragment.price > 0.0);
      boolean qtyValid = fragment.qty > 0L;
      fragment.updatePriceEditStyle(priceValid);
      fragment.updateQtyEditStyle(qtyValid);
      if(pinValid && priceValid && qtyValid) {
         AmendOrderFragment parent = fragment.amendOrderFragment;
         if(parent != null) {
            String accountNo = fragment.accountNo;
            double price = fragment.price;
            long qty = fragment.qty;
            String type = fragment.orderType;
            if(fragment == parent.ticketPanel) {
               // The original quantity is the outstanding quantity when the parent says so,
               // otherwise the full order quantity; the "changed" check compares against it.
               long originalQty = parent.usesOutstandingQty ? parent.order.outstandingQty : parent.order.qty;
               boolean hasPrice = !Double.isNaN(price) && price > 0.0;
               boolean hasQty = qty != Long.MIN_VALUE && qty > 0L;
               // For a type without a price, any positive price counts as a change; for a priced
               // type it must differ from the order's price. Example: order at 10.0 for 1000,
               // ticket 10.0 for 1000 gives neither change and the alert; ticket 10.0 for 500
               // gives a quantity change.
               boolean priceChanged = hasPrice && (!UiUtil.hasPrice(type) || parent.order.price != price);
               boolean qtyChanged = hasQty && originalQty != qty;
               String title;
               String message;
               // With no quote, account, quantity or type, both texts stay empty and nothing at
               // all is shown.
               if(parent.quote != null && !f_2.isNullOrEmpty(accountNo) && hasQty && !f_2.isNullOrEmpty(type)) {
                  if(!qtyChanged && !priceChanged) {
                     title = UiUtil.getString(StringIds.TT_AMEND_ORDER);
                     message = UiUtil.getString(StringIds.MSG_NOTCHG_PRICE_OR_QTY);
                  } else {
                     // Types without a price always go to confirmation with the price zeroed.
                     if(!UiUtil.hasPrice(type)) {
                        price = 0.0;
                        confirm = true;
                     } else if(WorkspaceFragment.isLotMode && hasPrice || WorkspaceFragment.isVietnamMode && type.equals("04") && hasPrice) {
                        confirm = true;
                     }

                     title = "";
                     message = "";
                  }
               } else {
                  title = "";
                  message = "";
               }

               if(!confirm) {
                  if(!f_2.isNullOrEmpty(message)) {
                     AlertHelper.showAlert(title, null, message, true);
                  }
               } else {
                  Quote2 quote = parent.quote;
                  // The parent receives the price scaled by the multiplier, the same unit the
                  // buying-power request uses.
                  parent.price = price * (quote != null ? quote.priceMultiplier : 1.0);
                  parent.quantity = qty;
                  parent.orderTypeCode = type;
                  String orderTitle = parent.orderTitle;
                  ConfirmCallback callback = new ConfirmCallback(23, parent);
                  AppConfig config = AlertHelper.appConfig;
                  AlertHelper.showConfirm(UiUtil.getString(StringIds.MSG_AMEND_ORDER_CONFIRM), AlertHelper.getTitle(orderTitle), callback);
               }
            }
         }
      }
   }

   /**
    * Maps a pad-tab button to a pad mode: the lot pad button gives 5, bid/offer gives 6, advance
    * gives 4, and the number-pad button picks quantity or price entry. Before switching, the
    * target field's text is seeded from its committed value so the pad opens showing the current
    * figure. The switch only happens when the mode really changes, and runs commit, set mode, then
    * refresh.
    */
   public static void onPadButtonClick(AmendOrderFragment2 fragment, View view) {
      if(view != null) {
         int id = view.getId();
         int mode = 5;
         if(id != ViewIds.btn_LotPad) {
            if(id == ViewIds.btn_NumPad) {
               // Vietnam mode prefers quantity when it is editable, then price; with neither
               // editable the lot pad (5) stays.
               if(WorkspaceFragment.isVietnamMode) {
                  if(fragment.isQtyEditable) {
                     mode = 2;
                  } else if(fragment.isPriceEditable) {
                     mode = 1;
                  }
               } else if(!WorkspaceFragment.isLotMode) {
                  mode = 2;
               } else if(!fragment.isPriceEditable) {
                  if(fragment.isQtyEditable) {
                     mode = 2;
                  }
               } else {
                  mode = 1;
               }

               // These ordinals follow the same price, quantity and PIN split used by
               // commitPadInput and restorePadInput: price gets its text and pending type seeded,
               // quantity its text.
               int modeIndex = IntEnums.ordinal(mode);
               if(modeIndex != 0) {
                  if(modeIndex != 1) {
                     if(modeIndex == 2) {
                        fragment.pinText = "";
                        mode = 3;
                     }
                  } else {
                     fragment.qtyText = fragment.formatQty(fragment.qty);
                  }
               } else {
                  fragment.priceText = fragment.formatPrice(fragment.price);
                  fragment.pendingOrderType = fragment.orderType;
               }
            } else if(id == ViewIds.btn_BidOffer) {
               mode = 6;
            } else if(id == ViewIds.btn_AdvancePad) {
               mode = 4;
            }
         }

         if(fragment.padMode != mode) {
            fragment.commitPadInput();
            fragment.setPadMode(mode);
            fragment.refreshPadInput();
         }
      }
   }

   @Override
   public final void applyLanguage(Language language) {
      this.refreshTitle();
      boolean futures = this.isFutures();
      EditFormViews views = this.views;
      CustEditText qtyEdit = views.qtyEdit;
      if(qtyEdit != null) {
         qtyEdit.setCapText(futures ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.LBL_SHARE);
         views.qtyEdit.setPlaceHolder(futures ? "" : UiUtil.getString(StringIds.LBL_QTY));
      }

      CustEditText pinEdit = views.pinEdit;
      if(pinEdit != null) {
         pinEdit.setPlaceHolder(StringIds.LBL_PIN);
      }

      this.setTextFromResource(views.orderAmountCaption, StringIds.LBL_ORDER_AMOUNT);
      this.setTextFromResource(views.sellableQtyCaption, StringIds.LBL_SELLABLE_QTY);
      this.setTextFromResource(views.lotSizeCaption, StringIds.LBL_TRADE_LOT_SIZE);
      this.setTextFromResource(views.lotSizePadCaption, StringIds.LBL_TRADE_LOT_SIZE);
      this.setTextFromResource(views.confirmButton, StringIds.BTN_CONFIRM);
      this.setTextFromResource(views.clearButton, StringIds.BTN_CLEAR);
      this.setTextFromResource(views.futuresConfirmButton, StringIds.BTN_CONFIRM);
      this.setTextFromResource(views.futuresClearButton, StringIds.BTN_CLEAR);
      this.updateCaptions();
      // In Vietnam mode the lot pad tab carries the quantity label (contracts or shares);
      // elsewhere it shows the lot tab label.
      this.setTextFromResource(views.lotPadButton, WorkspaceFragment.isVietnamMode ? futures ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.LBL_SHARE : StringIds.BTN_TAB_LOT);
      this.setTextFromResource(views.numPadButton, StringIds.BTN_TAB_PAD);
      this.setTextFromResource(views.bidOfferButton, StringIds.BTN_BID_ASK);
      this.setTextFromResource(views.advancePadButton, StringIds.BTN_TAB_ADVANCE);
      this.setTextFromResource(views.orderBidCaption, StringIds.LBL_BID);
      this.setTextFromResource(views.orderOfferCaption, StringIds.LBL_ASK);
      this.setTextFromResource(views.orderBidVolCaption, StringIds.LBL_BID_QTY);
      this.setTextFromResource(views.orderOfferVolCaption, StringIds.LBL_ASK_QTY);
      this.setTextFromResource(views.tpCaption, StringIds.LBL_PURCHASING_POWER);
      this.setTextFromResource(views.positionCaption, StringIds.LBL_POSITION);
      // Replays the OrderType field through updateOrderView so the order-type text is rebuilt in
      // the current language.
      this.updateOrderView(QuoteField.OrderType, this.orderData);
   }

   /**
    * Switches the active pad. All three edit styles are reset to valid, which clears any red error
    * marking from a failed submit, then two UI tasks are posted: one highlights the price,
    * quantity or PIN field and the other shows the pad layout for price, quantity, bid/offer or
    * lot mode. Both run later on uiHandler, not inside this call.
    */
   public final void setPadMode(int padMode) {
      this.padMode = padMode;
      this.updateQtyEditStyle(true);
      this.updatePriceEditStyle(true);
      this.updatePinEditStyle(true);
      int mode = this.padMode;
      UiUtil.postToUi(new HighlightTask(this, mode == 1, mode == 2, mode == 3), this.uiHandler);
      int currentMode = this.padMode;
      boolean qtyMode = currentMode == 2;
      boolean priceMode = currentMode == 1;
      boolean bidOfferMode = currentMode == 6;
      boolean lotMode = currentMode == 5;
      boolean futures = this.isFutures();
      UiUtil.postToUi(new ParentScreen(this, futures, priceMode, qtyMode, bidOfferMode, lotMode), this.uiHandler);
   }

   @Override
   public final void H1() {
      EditFormViews views = this.views;
      CustEditText priceEdit = views.priceEdit;
      if(priceEdit != null) {
         priceEdit.listener = null;
      }

      CustEditText qtyEdit = views.qtyEdit;
      if(qtyEdit != null) {
         qtyEdit.listener = null;
      }

      super.H1();
   }

   @Override
   public final void I1() {
      this.setStockData(null);
      this.resetState();
      this.amendOrderFragment = null;
      this.E = true;
   }

   @Override
   public final void N1() {
      super.N1();
      QuoteField field = QuoteField.IsNeedTradePIN;
      DataSource session = this.session;
      session.addObserver(this, field);
      session.addObserver(this, QuoteField.IsNeedFuturesTradePIN);
   }

   @Override
   public final void O1() {
      QuoteField field = QuoteField.IsNeedTradePIN;
      DataSource session = this.session;
      session.removeObserver(this, field);
      session.removeObserver(this, QuoteField.IsNeedFuturesTradePIN);
      super.O1();
   }

   @Override
   public final void P1(View view, Bundle bundle) {
      super.P1(view, bundle);
      boolean standalone = this.isStandalone();
      AppConfig config = this.appConfig;
      boolean hideBidOffer = standalone || config.platformMode != 3;
      EditFormViews views = this.views;
      View bidOfferButton = views.bidOfferButton;
      if(bidOfferButton != null) {
         bidOfferButton.setVisibility(hideBidOffer ? View.GONE : View.VISIBLE);
      }

      View bidOfferPad = views.bidOfferPadLayout;
      if(bidOfferPad != null) {
         bidOfferPad.setVisibility(hideBidOffer ? View.GONE : View.VISIBLE);
      }

      View fcContainer = views.fcContainer;
      if(fcContainer != null) {
         fcContainer.setVisibility(config.platformMode != 3 ? View.GONE : View.VISIBLE);
      }

      View bidView = views.bidView;
      if(bidView != null) {
         // The "B"/"S" tags follow the same first-letter convention that onQuickFill and
         // onQuickPriceFillAlt read to pick a side.
         bidView.setTag("B");
         views.bidView.setOnClickListener(new ButtonClickListener(this, 1));
      }

      View offerView = views.offerView;
      if(offerView != null) {
         offerView.setTag("S");
         views.offerView.setOnClickListener(new ToolbarClickListener(this, 1));
      }

      // Queue rows respond to taps only when the user setting allows it; taps arrive in
      // onQueueItemClicked.
      boolean queueClickable = UserSettings.isQueueClickEnabled();
      UCOrderQueueView bidQueue = views.bidQueue;
      if(bidQueue != null) {
         bidQueue.listener = this;
         bidQueue.setClickable(queueClickable);
      }

      UCOrderQueueView askQueue = views.askQueue;
      if(askQueue != null) {
         askQueue.listener = this;
         askQueue.setClickable(queueClickable);
      }

      UCFlexiblePadView lotPad = views.lotPad;
      if(lotPad != null) {
         lotPad.listener = this;
         // The lot pad's button values are filled right after its listener is set, since they
         // depend on lot mode and the product type.
         this.updateLotPadValues();
      }

      NumPadView numPad = views.numPad;
      if(numPad != null) {
         numPad.listener = this;
      }

      PricePadView pricePad = views.pricePad;
      if(pricePad != null) {
         pricePad.listener = this;
      }

      QtyPadView qtyPad = views.qtyPad;
      if(qtyPad != null) {
         qtyPad.listener = this;
      }

      CustEditText priceEdit = views.priceEdit;
      if(priceEdit != null) {
         priceEdit.listener = this;
      }

      CustEditText qtyEdit = views.qtyEdit;
      if(qtyEdit != null) {
         qtyEdit.listener = this;
      }

      CustEditText pinEdit = views.pinEdit;
      if(pinEdit != null) {
         pinEdit.listener = this;
      }
   }

   /**
    * Returns the ticket to a blank state. Quote, holding, order and account sources each lose
    * their observers before being cleared, and each group of views is repainted with blank
    * placeholders. The fields return to the constructor defaults, except that the pad becomes the
    * lot pad (5).
    */
   public final void resetState() {
      this.setStockData(null);
      this.setPositionData(null);
      DataSource order = this.orderData;
      if(order != null) {
         order.removeObservers(this);
         this.orderData = null;
      }

      this.updateOrderViews();
      this.setBuyPowerData(null);
      this.accountBalance = null;
      this.updateBalanceViews();
      this.orn = "";
      this.isBuy = true;
      this.price = 0.0;
      this.qty = 0L;
      this.lotSize = 1L;
      this.spreadCode = null;
      boolean lotMode = WorkspaceFragment.isLotMode;
      this.orderType = lotMode ? this.session.currOrderType : "04";
      this.padMode = 5;
      this.priceText = "";
      this.qtyText = "";
      this.pendingOrderType = "";
      this.pinText = "";
      this.isPriceEditable = lotMode;
      this.isQtyEditable = true;
      this.updatePriceEditStyle(true);
      this.updateQtyEditStyle(true);
      this.updatePinEditStyle(true);
      this.refreshPriceText(true);
      this.refreshQtyText(true);
   }

   /**
    * Folds pending pad text into the committed value for the current mode. Price: the pending type
    * becomes orderType, and the text is parsed and rounded to the spread, or set to 0 for a type
    * without a price. Quantity: the text is parsed and floored to a whole lot. PIN: the text
    * becomes the session's trade PIN. Callers run this before changing padMode so the correct
    * branch is taken.
    */
   public final void commitPadInput() {
      int modeIndex = IntEnums.ordinal(this.padMode);
      if(modeIndex != 0) {
         if(modeIndex != 1) {
            if(modeIndex == 2) {
               this.session.tradePin = this.pinText;
               this.updatePinView();
            }
         } else {
            long value = ByteUtils.parseLong(0L, this.qtyText, false);
            long lot = this.lotSize;
            long lots = value / lot;
            // Outside lot mode a value below one lot is kept as typed. Example with lot 100: "250"
            // gives 200; "50" stays 50, but in lot mode "50" becomes 0.
            if(WorkspaceFragment.isLotMode || value >= lot) {
               value = lots * lot;
            }

            this.qty = value;
            this.qtyText = this.formatQty(value);
            this.refreshQtyText(false);
         }
      } else {
         this.orderType = this.pendingOrderType;
         this.price = !UiUtil.hasPrice(this.orderType) ? 0.0 : this.parsePrice(this.priceText, Boolean.TRUE);
         // padMode is still the old mode here, so in price mode the pending type (now equal to
         // orderType) decides whether the price text is blanked.
         this.priceText = !UiUtil.hasPrice(this.padMode == 1 ? this.pendingOrderType : this.orderType) ? "" : this.formatPrice(this.price);
         this.refreshPriceText(false);
      }
   }

   @Override
   public final void onQueueItemClicked(UCOrderQueueView view, int index) {
      Quote2 quote = this.quote;
      if(quote != null && !f_2.isNullOrEmpty(quote.symbol) && index >= 0) {
         ArrayList entries;
         if(view == this.views.bidQueue) {
            entries = this.quote.bidQueue;
         } else {
            entries = this.quote.askQueue;
         }

         if(index < entries.size()) {
            double entryPrice = ((QueueEntry)entries.get(index)).price;
            this.setOrderValues(this.isBuy, entryPrice, this.qty, true);
            this.updateSideStyle();
         }
      }
   }

   /**
    * Applies one pushed order field to the ticket. The branches either relayout for futures, copy
    * the ORN, refresh the sellable quantity, take over the order type, or show the status; a null
    * order or the None field is ignored.
    */
   public final void updateOrderView(QuoteField field, OrderData order) {
      if(order == null || field == QuoteField.None) {
         return;
      }

      EditFormViews views = this.views;
      switch(field.ordinal()) {
      case 206:
         boolean futures = this.isFutures();
         UiUtil.postToUi(new FuturesLayoutTask(this, futures, 5), this.uiHandler);
         break;
      case 485:
         this.orn = order.orn;
         this.updateOrnView();
         break;
      case 487:
      // Both ordinals refresh the sellable quantity through updateQtyView with AvailQty, since
      // that figure adds in this order's own quantity when it is a sell.
      case 527:
         this.updateQtyView(QuoteField.AvailQty, this.holding);
         break;
      case 521:
         this.orderType = order.orderType;
         // The price becomes editable only for a priced type with a positive order price; a priced
         // order carrying price 0 stays read-only.
         this.isPriceEditable = UiUtil.hasPrice(this.orderType) && !Double.isNaN(order.price) && order.price > 0.0;
         UiUtil.postToUi(new TicketUiTask(this, 1), this.uiHandler);
         this.refreshPriceText(false);
         // Only lot mode shows the order-type name, looked up in the session for the current
         // language.
         if(WorkspaceFragment.isLotMode) {
            String type = this.orderType;
            Language language = this.appConfig.language;
            String typeName = this.session.getOrderTypeName(language, type);
            this.setTextAsyncSimple(views.orderTypeValue, typeName);
         }
         break;
      case 490:
      case 491:
         OrderStatus status;
         // The detailed status is used only when that field arrived; every other status field
         // reads order.status.
         if(field == QuoteField.StatusDetail) {
            status = order.statusDetail;
         } else {
            status = order.status;
         }

         this.setTextAsyncSimple(views.statusValue, ValueFormatter.formatStatus(status, false));
         UiUtil.postToUi(new AddViewTask(this, status, order, 3), this.uiHandler);
         break;
      default:
         break;
      }
   }

   /**
    * Applies one pushed quote field to the ticket's state and views. Several branches also update
    * state: the unit text, the spread code with a re-rounded price, the lot size and the exchange
    * info. A null quote or the None field is ignored.
    */
   public final void updateQuoteView(QuoteField field, Quote2 quote) {
      if(quote == null || field == QuoteField.None) {
         return;
      }

      String lotSizeText = "-";
      EditFormViews views = this.views;
      TextStyle flagStyle = TextStyle.FlagUpDownNoChg;
      TextStyle whiteStyle = TextStyle.StyleDefWhite;
      TextStyle valueStyle = TextStyle.StyleVal;
      switch(field.ordinal()) {
      case 388:
         // Unit choice: futures show the price label; a quote with a currency shows it, with "K"
         // in front in Vietnam mode (currency "VND" gives "KVND"); without a currency Vietnam
         // falls back to "KVND" and other modes to "-".
         this.priceUnit = WorkspaceFragment.isVietnamMode ? "KVND" : lotSizeText;
         if(this.isFutures()) {
            this.priceUnit = UiUtil.getString(StringIds.LBL_PRICE);
         } else if(!f_2.isNullOrEmpty(quote.currency)) {
            this.priceUnit = new StringBuilder().append(WorkspaceFragment.isVietnamMode ? "K" : "").append(quote.currency).toString();
         }

         UiUtil.postToUi(new TicketRefreshTask(this, 1), this.uiHandler);
         // fall through: the spread code is refreshed too
      case 219:
      case 387:
         // A text spread code wins; otherwise the numeric code is used unless it is
         // Integer.MIN_VALUE, which leaves the previous spreadCode in place.
         if(!f_2.isNullOrEmpty(quote.spreadCode)) {
            this.spreadCode = quote.spreadCode;
         } else {
            int spreadCodeNum = quote.spreadCodeNum;
            if(spreadCodeNum != Integer.MIN_VALUE) {
               this.spreadCode = String.format(Locale.US, "%d", Integer.valueOf(spreadCodeNum));
            }
         }

         double multiplier = quote.priceMultiplier;
         // The current price is re-rounded whenever the spread code may have changed, so the
         // ticket never keeps a price that is off the new tick grid.
         this.price = this.core.spreadTable.roundPrice(this.spreadCode, this.price * multiplier) / multiplier;
         this.refreshPriceText(true);
         return;
      case 205:
      case 392:
         // Exchange info is looked up only while none is held, and the queues get it for their
         // display; the code then falls through to refresh the lot size.
         if(this.exchangeInfo == null) {
            ExchangeInfo info = this.session.getExchangeInfo(quote.exchange);
            this.exchangeInfo = info;
            if(info != null) {
               info.addObserver(this, QuoteField.MktStatus);
               UCOrderQueueView bidQueue = views.bidQueue;
               if(bidQueue != null) {
                  bidQueue.setDataContextExchgInfo(this.exchangeInfo);
               }

               UCOrderQueueView askQueue = views.askQueue;
               if(askQueue != null) {
                  askQueue.setDataContextExchgInfo(this.exchangeInfo);
               }
            }
         }
         // fall through: the lot size follows the exchange
      case 389:
         long lot = quote.lotSize;
         // Integer.MIN_VALUE or anything below 1 becomes 1. The lot text is shown only above 1:
         // lot 100 shows the formatted 100, and lot 0 shows "-".
         if(lot == Long.MIN_VALUE || lot < 1L) {
            lot = 1L;
         }

         this.lotSize = lot;
         if(lot > 1L) {
            lotSizeText = ValueFormatter.format(FormatType.FormatLotsize, lot);
         }

         this.setTextAsyncSimple(views.lotSizeValue, lotSizeText);
         this.setTextAsyncSimple(views.lotSizePadValue, lotSizeText);
         // The quantity text is repainted because lot rounding depends on lotSize.
         this.refreshQtyText(false);
         return;
      case 382:
         View bar = views.bidOfferBar;
         // A NaN ratio draws both halves in the default bar color at an even 0.5 split; otherwise
         // the bar splits at the ratio in bid and ask colors.
         double ratio = quote.bidRatio;
         boolean noRatio = Double.isNaN(ratio);
         int bidColor = UiUtil.getColor(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
         int askColor = UiUtil.getColor(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
         double barRatio = noRatio ? 0.5 : ratio;
         this.setViewBackground(bar, new BidAskBarDrawable(bidColor, askColor, (float)barRatio));
         return;
      case 254:
      case 395:
         // While the bid carries an at-flag, the cell shows the exchange's at-flag text instead of
         // a price; the ask branch below does the same.
         if(quote.isBidAtFlag) {
            this.setTextAsyncStyled(views.bid0Value, ValueFormatter.formatAtFlag(quote.exchange), valueStyle);
            return;
         }

         // The cell flashes only for the BidPrice field itself and only while animateUpdates is
         // on; batch repaints turn it off so a full refresh does not flash every cell.
         this.setTextAsyncFlash(views.bid0Value, ValueFormatter.format(FormatType.BidAskPrice, quote.bidPrice),
               WorkspaceFragment.isVietnamMode ? flagStyle : whiteStyle, quote.bidChangeFlag,
               field == QuoteField.BidPrice && this.animateUpdates);
         return;
      case 255:
      case 396:
         if(quote.isAskAtFlag) {
            this.setTextAsyncStyled(views.ask0Value, ValueFormatter.formatAtFlag(quote.exchange), valueStyle);
            return;
         }

         this.setTextAsyncFlash(views.ask0Value, ValueFormatter.format(FormatType.BidAskPrice, quote.askPrice),
               WorkspaceFragment.isVietnamMode ? flagStyle : whiteStyle, quote.askChangeFlag,
               field == QuoteField.AskPrice && this.animateUpdates);
         return;
      case 390:
         this.setTextAsyncSimple(views.floorValue, ValueFormatter.format(FormatType.Floor, quote.floor));
         return;
      case 391:
         this.setTextAsyncSimple(views.ceilingValue, ValueFormatter.format(FormatType.Ceiling, quote.ceiling));
         return;
      case 393:
         this.reloadHolding();
         return;
      default:
         return;
      }
   }

   /**
    * Pushes the current texts into whichever pad is open so it shows both the pending input and
    * the committed value. Quantity mode gives the quantity pad the committed qty plus the
    * lot-floored typed value, and the number pad the raw text with qty. PIN mode gives the number
    * pad the typed PIN and the session PIN. Price mode gives the price pad the committed price and
    * the rounded typed price. Any other mode returns without touching a pad.
    */
   public final void refreshPadInput() {
      int modeIndex = IntEnums.ordinal(this.padMode);
      EditFormViews views = this.views;
      if(modeIndex != 0) {
         NumPadView numPad;
         String inputText;
         String currentText;
         if(modeIndex != 1) {
            if(modeIndex != 2) {
               return;
            }

            this.updatePinView();
            if(views == null) {
               return;
            }

            numPad = views.numPad;
            if(numPad == null) {
               return;
            }

            inputText = this.pinText;
            currentText = this.session.tradePin;
         } else {
            // The lot-floored value only feeds the quantity pad's display; qty itself is not
            // changed here.
            long value = ByteUtils.parseLong(0L, this.qtyText, false);
            long lot = this.lotSize;
            long lots = value / lot;
            if(WorkspaceFragment.isLotMode || value >= lot) {
               value = lots * lot;
            }

            this.refreshQtyText(true);
            if(views != null) {
               QtyPadView qtyPad = views.qtyPad;
               if(qtyPad != null) {
                  qtyPad.pendingInput = Long.toString(this.qty);
                  ByteUtils.parseNumber(qtyPad.input = Long.toString(value));
               }
            }

            if(views == null) {
               return;
            }

            numPad = views.numPad;
            if(numPad == null) {
               return;
            }

            inputText = this.qtyText;
            currentText = String.valueOf(this.qty);
         }

         numPad.setValues(inputText, currentText);
      } else {
         String inputPrice = this.formatPrice(this.parsePrice(this.priceText, Boolean.TRUE));
         String currentPrice = this.formatPrice(this.price);
         this.refreshPriceText(true);
         if(views != null) {
            PricePadView pricePad = views.pricePad;
            if(pricePad != null) {
               pricePad.pendingInput = currentPrice;
               pricePad.input = inputPrice;
            }
         }

         if(views != null) {
            NumPadView numPad = views.numPad;
            if(numPad != null) {
               numPad.setValues(this.priceText, String.valueOf(this.price));
            }
         }
      }
   }

   /**
    * Moves observation to the new account data. When none is left, a blank AccountData is painted
    * so the buying-power view empties rather than keeping an old figure.
    */
   public final void setBuyPowerData(AccountData data) {
      DataSource current = this.accountData;
      if(current != null) {
         current.removeObservers(this);
         this.accountData = null;
      }

      ArrayList<QuoteField> fields = this.accountFields;
      if(data != null) {
         this.accountData = data;
         data.addObservers(this, fields);
      }

      AccountData source = this.accountData;
      if(source == null) {
         source = new AccountData(null, 1);
      }

      // Animation stays off during the batch so these repaints do not flash; the same pattern
      // appears in every replay loop in this class.
      this.animateUpdates = false;
      for(QuoteField field : fields) {
         this.updateBuyPowerView(field, source);
      }

      this.animateUpdates = true;
   }

   /**
    * Replaces the observed quote and its exchange info. The old exchange info is only detached
    * when a quote was held, since both are replaced together. The new quote gets observers for
    * quoteFields and the exchange for MktStatus, the bid and ask queues get the new queues (or
    * null), and all quote views are replayed.
    */
   public final void setStockData(Quote2 newQuote) {
      DataSource current = this.quote;
      if(current != null) {
         current.removeObservers(this);
         this.quote = null;
         DataSource exchange = this.exchangeInfo;
         if(exchange != null) {
            exchange.removeObservers(this);
            this.exchangeInfo = null;
         }
      }

      TradeSessionState session = this.session;
      boolean qtyAmendable;
      if(newQuote != null) {
         this.quote = newQuote;
         this.exchangeInfo = session.getExchangeInfo(newQuote.exchange);
         this.quote.addObservers(this, this.quoteFields);
         DataSource exchange = this.exchangeInfo;
         if(exchange != null) {
            exchange.addObserver(this, QuoteField.MktStatus);
         }

         ExchangeInfo info = this.exchangeInfo;
         if(info != null) {
            // Quantity amendment follows the exchange's allowQtyAmend; with no quote or no
            // exchange info it defaults to true.
            qtyAmendable = info.allowQtyAmend;
         } else {
            qtyAmendable = true;
         }
      } else {
         qtyAmendable = true;
      }

      Quote2 quote = this.quote;
      ExchangeInfo queueExchange;
      if(quote != null) {
         queueExchange = session.getExchangeInfo(quote.exchange);
      } else {
         queueExchange = null;
      }

      EditFormViews views = this.views;
      UCOrderQueueView bidQueue = views.bidQueue;
      if(bidQueue != null) {
         bidQueue.setQueueData(quote != null ? quote.bidQueue : null, queueExchange);
      }

      UCOrderQueueView askQueue = views.askQueue;
      if(askQueue != null) {
         askQueue.setQueueData(quote != null ? quote.askQueue : null, queueExchange);
      }

      this.updateQuoteViews();
      if(WorkspaceFragment.isVietnamMode) {
         // Only Vietnam mode applies that rule, and futures orders always keep quantity editable.
         this.isQtyEditable = !this.isFutures() ? qtyAmendable : true;
         UiUtil.postToUi(new TicketRefreshTask(this, 2), this.uiHandler);
      }
   }

   @Override
   public final void onTradeResult(PushMessage message) {
      // Only result events with request-type ordinal 38 are used; they are treated as an
      // AccountBalance, stored, and painted.
      if(!(message instanceof ResultEvent)) {
         return;
      }

      if(((ResultEvent)message).requestType.ordinal() == 38) {
         this.accountBalance = (AccountBalance)message;
         this.updateBalanceViews();
         UiUtil.postToUi(new TicketRefreshTask(this, 0), this.uiHandler);
      }
   }

   /**
    * Paints each balance field from the latest balance, or a blank one. Under the margin layout
    * the views swap roles: bpValue shows available balance, or excess equity when that is on,
    * debtRatioValue shows buying power, and availBalValue shows the margin ratio. updateCaptions
    * labels them to match.
    */
   public final void updateBalanceViews() {
      AccountBalance balance = this.accountBalance;
      if(balance == null) {
         balance = new AccountBalance(0);
      }

      this.animateUpdates = false;
      for(QuoteField field : this.balanceFields) {
         if(field == QuoteField.None) {
            continue;
         }

         boolean margin = this.useMarginLayout;
         EditFormViews views = this.views;
         switch(field.ordinal()) {
         case 660:
            // In the margin layout with excess equity on, available balance is skipped so the
            // excess-equity branch owns bpValue.
            if(margin && this.showExcessEquity) {
               break;
            }

            this.setTextAsyncObj(margin ? views.bpValue : views.availBalValue, ValueFormatter.format(FormatType.FormatAvailCash, balance.availBalance), TextStyle.StyleAvailCash, balance.availBalance);
            break;
         case 683:
            this.setTextAsyncSimple(views.availBalValue, balance.marginRatio);
            break;
         case 730:
            // Excess equity is shown only when the account has it.
            if(!this.showExcessEquity) {
               break;
            }

            this.setTextAsyncObj(views.bpValue, ValueFormatter.format(FormatType.FormatCashAmount, balance.excessEquity), TextStyle.DownOnlyBlack, balance.excessEquity);
            break;
         case 738:
            this.setTextAsyncSimple(views.debtRatioValue, balance.debtRatio);
            break;
         case 719:
            this.setTextAsyncObj(margin ? views.debtRatioValue : views.bpValue, ValueFormatter.format(FormatType.FormatBuyPower, balance.buyingPower), TextStyle.StyleBuyPwr, balance.buyingPower);
            break;
         case 720:
            this.setTextAsyncObj(views.bpCnyValue, ValueFormatter.format(FormatType.FormatBuyPower, balance.buyingPowerCny), TextStyle.StyleBuyPwr, balance.buyingPowerCny);
            break;
         default:
            break;
         }
      }

      this.animateUpdates = true;
   }

   /**
    * Builds the price cell. With a priced type the cell shows the committed price, except while
    * typing in price mode, where the raw text is shown. A type without a price shows a blank " "
    * and, when a label exists, the type label in its place. The order amount is recalculated at
    * the end.
    */
   public final void refreshPriceText(boolean editing) {
      boolean noPrice = !UiUtil.hasPrice(this.padMode == 1 ? this.pendingOrderType : this.orderType);
      Quote2 quote = this.quote;
      // With no quote, one decimal is assumed when formatting the order-type label.
      short decimals = quote != null ? quote.tradeDecimal : (short)1;
      String typeLabel = "";
      String priceValue;
      if(!Double.isNaN(this.price) && this.price > 0.0) {
         priceValue = ValueFormatter.format(FormatType.TicketPrice, this.price);
      } else {
         priceValue = "";
      }

      String formattedPrice = !f_2.isNullOrEmpty(priceValue) ? this.formatPriceInput(priceValue) : "";
      String formattedInput = this.formatPriceInput(this.priceText);
      String type;
      if(this.padMode == 1) {
         type = this.pendingOrderType;
      } else {
         type = this.orderType;
      }

      if(WorkspaceFragment.isVietnamMode) {
         // Vietnam mode labels every type; other modes only label "01", as market price.
         typeLabel = ValueFormatter.formatOrderType(type, decimals);
      } else if(!f_2.isNullOrEmpty(type) && type.equals("01")) {
         typeLabel = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
      }

      if(noPrice) {
         formattedPrice = " ";
         formattedInput = formattedPrice;
      } else if(!editing || this.padMode != 1) {
         formattedInput = formattedPrice;
      }

      int labelVisibility = noPrice && !f_2.isNullOrEmpty(typeLabel) ? View.VISIBLE : View.GONE;
      boolean futures = this.isFutures();
      UiUtil.postToUi(new TextUpdater(this, futures, formattedInput, typeLabel, labelVisibility), this.uiHandler);
      this.updateOrderAmount();
   }

   @Override
   public final void onEditTextBeginEdit(CustEditText text) {
   }

   /**
    * Replays the holding fields from the current holding, or a blank one for this account, so
    * stale quantities clear.
    */
   public final void updateHoldingViews() {
      Holding source = this.holding;
      if(source == null) {
         source = new Holding(this.accountNo, "");
      }

      this.animateUpdates = false;
      for(QuoteField field : this.holdingFields) {
         this.updateQtyView(field, source);
      }

      this.animateUpdates = true;
   }

   public final void updatePinView() {
      boolean pinMode = this.padMode == 3;
      // Runs directly through runOnUi rather than being posted to uiHandler.
      UiUtil.runOnUi(new MultiActionRunnable(this, pinMode, 3));
   }

   @Override
   public final void onEditTextClicked(CustEditText text) {
      if(text == null) {
         return;
      }

      int mode = this.padMode;
      int id = text.getId();
      if(id == ViewIds.txt_Price) {
         mode = 1;
      } else if(id == ViewIds.txt_Qty) {
         mode = 2;
      } else if(id == ViewIds.txt_Pin) {
         mode = 3;
      }

      if(this.padMode != mode) {
         this.commitPadInput();
         this.setPadMode(mode);
         int modeIndex = IntEnums.ordinal(mode);
         if(modeIndex != 0) {
            if(modeIndex != 1) {
               if(modeIndex == 2) {
                  boolean pinCached = this.session.pinCached;
                  this.pinText = "";
               }
            } else {
               this.qtyText = this.formatQty(this.qty);
            }
         } else {
            this.priceText = this.formatPrice(this.price);
            this.pendingOrderType = this.orderType;
         }

         this.refreshPadInput();
      }
   }

   @Override
   public final void onQtyPadChanged(String text) {
      if(IntEnums.ordinal(this.padMode) == 1) {
         this.qtyText = text;
         this.refreshQtyText(true);
      }
   }

   /**
    * Puts a side, price and quantity on the ticket. An open text-entry or bid/offer pad is
    * committed and the lot pad selected first, so the new values are not overwritten by a later
    * commit. The price is applied only when it is a number and price editing is allowed,
    * optionally rounded to the spread with the multiplier. The quantity is ignored for
    * Long.MIN_VALUE or a negative value; 0 is accepted, which onClear uses to zero it.
    */
   public final void setOrderValues(boolean isBuy, double price, long qty, boolean roundToSpread) {
      int mode = this.padMode;
      if(mode == 1 || mode == 2 || mode == 3 || mode == 6) {
         this.commitPadInput();
         this.setPadMode(5);
      }

      this.isBuy = isBuy;
      if(!Double.isNaN(price) && this.isPriceEditable) {
         Quote2 quote = this.quote;
         double multiplier;
         if(quote != null) {
            multiplier = quote.priceMultiplier;
         } else {
            multiplier = 1.0;
         }

         this.price = roundToSpread ? this.core.spreadTable.roundPrice(this.spreadCode, price * multiplier) / multiplier : price;
      }

      if(qty != Long.MIN_VALUE && qty >= 0L) {
         this.qty = qty;
      }

      this.updateQtyEditStyle(true);
      this.updatePriceEditStyle(true);
      this.updatePinEditStyle(true);
      this.updateSideStyle();
      this.refreshPriceText(true);
      this.refreshQtyText(true);
   }

   @Override
   public final void D1(Context context) {
      super.D1(context);
   }

   @Override
   public final void onViewMeasured() {
      EditFormViews views = this.views;
      UCOrderQueueView bidQueue = views.bidQueue;
      if(bidQueue != null) {
         int measuredWidth = bidQueue.getMeasuredWidth();
         int measuredHeight = views.bidQueue.getMeasuredHeight();
         views.bidQueue.onMeasured(measuredWidth, measuredHeight);
      }

      UCOrderQueueView askQueue = views.askQueue;
      if(askQueue != null) {
         int measuredWidth = askQueue.getMeasuredWidth();
         int measuredHeight = views.askQueue.getMeasuredHeight();
         views.askQueue.onMeasured(measuredWidth, measuredHeight);
      }
   }

   @Override
   public final void onPricePadClosed() {
      this.restorePadInput();
      this.setPadMode(5);
   }

   @Override
   public final void E1(Bundle bundle) {
      super.E1(bundle);
   }

   @Override
   public final void applyTheme(ColorTheme theme) {
      super.applyTheme(theme);
      this.animateUpdates = false;
      EditFormViews views = this.views;
      this.setViewTextColorRes(views.ornValue, ColorIds.FGCOLOR_TEXT_DEF_WHITE);
      this.setViewTextColorRes(views.orderAmountCaption, ColorIds.FGCOLOR_TEXT_ORDER_AMOUNT);
      this.setViewTextColorRes(views.orderAmountValue, ColorIds.FGCOLOR_TEXT_ORDER_AMOUNT);
      this.setViewTextColorRes(views.sellableQtyCaption, ColorIds.FGCOLOR_TEXT_SELLABLE);
      this.setViewTextColorRes(views.sellableQtyValue, ColorIds.FGCOLOR_TEXT_SELLABLE);
      this.setViewTextColorRes(views.lotSizeCaption, ColorIds.FGCOLOR_TEXT_CAP);
      this.setViewTextColorRes(views.lotSizeValue, ColorIds.FGCOLOR_TEXT_CAP);
      this.setViewTextColorRes(views.debtRatioValue, ColorIds.FGCOLOR_TEXT_DEF_BLACK);
      this.setViewBackgroundRes(views.lotPadButton, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(views.numPadButton, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(views.bidOfferButton, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(views.advancePadButton, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundColorRes(null, ColorIds.BDCOLOR_VIEW_TAB);
      this.setViewBackgroundRes(views.lotPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if(views.lotPad != null) {
         views.lotPad.refreshBackgrounds();
      }

      this.setViewBackgroundRes(views.qtyPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if(views.qtyPad != null) {
         views.qtyPad.refreshTheme();
      }

      this.setViewBackgroundRes(views.pricePad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if(views.pricePad != null) {
         views.pricePad.refreshTheme();
      }

      this.setViewBackgroundRes(views.numPadContainer, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if(views.numPad != null) {
         views.numPad.refreshTheme();
      }

      this.setViewBackgroundRes(views.bidOfferPadLayout, ColorIds.DRAW_BG_TICKET_QTYPAD);
      this.setViewBackgroundRes(views.advancePadLayout, ColorIds.DRAW_BG_TICKET_QTYPAD);
      this.setViewBackgroundColorRes(views.advancePadLine, ColorIds.BDCOLOR_ADVANCEPAD_LINE);
      this.setViewTextColorRes(views.sellCaption, WorkspaceFragment.isVietnamMode ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_DEF_GRAY);
      this.setViewTextColorRes(views.buyCaption, WorkspaceFragment.isVietnamMode ? ColorIds.FGCOLOR_TEXT_ASK : ColorIds.FGCOLOR_TEXT_DEF_GRAY);
      if(views.directBuyView != null) {
         views.directBuyView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      if(views.directSellView != null) {
         views.directSellView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      if(views.bidView != null) {
         views.bidView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      if(views.offerView != null) {
         views.offerView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      int separatorColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
      this.setViewBackgroundColor(views.bidAskSeparator, separatorColor);
      this.setViewBackgroundColor(views.bidQueueSeparator, separatorColor);
      this.setViewBackgroundColorRes(views.bidQueue, WorkspaceFragment.isVietnamMode ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);
      if(views.bidQueue != null) {
         views.bidQueue.applyTheme(theme);
      }

      this.setViewBackgroundColorRes(views.askQueue, WorkspaceFragment.isVietnamMode ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);
      if(views.askQueue != null) {
         views.askQueue.applyTheme(theme);
      }

      int valueColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
      this.setViewTextColor(views.orderBidCaption, valueColor);
      this.setViewTextColor(views.orderBidVolCaption, valueColor);
      this.setViewTextColor(views.orderOfferCaption, valueColor);
      this.setViewTextColor(views.orderOfferVolCaption, valueColor);
      this.updateSideStyle();
      this.updateBalanceViews();
      Quote2 quote = this.quote;
      if(quote == null) {
         quote = new Quote2(null);
      }

      this.updateQuoteView(QuoteField.BidPrice, quote);
      this.updateQuoteView(QuoteField.AskPrice, quote);
      this.animateUpdates = true;
   }

   /**
    * Posts the look change for a field; a missing view is skipped. The valid flag selects between
    * the normal, highlight and error backgrounds.
    */
   public final void updateEditTextStyle(CustEditText text, boolean valid, String placeholder, int normalRes, int highlightRes, int errorRes) {
      if(text == null) {
         return;
      }

      UiUtil.postToUi(new PlaceholderUpdater(this, text, valid, normalRes, errorRes, highlightRes, placeholder, 0), this.uiHandler);
   }

   @Override
   public final void onEditTextChanged(CustEditText text, String value) {
   }

   @Override
   public final View createContentView(LayoutInflater inflater, ViewGroup group) {
      View view = inflater.inflate(WorkspaceFragment.isVietnamMode ? LayoutIds.amendorder_vn_view_ctrl : LayoutIds.amendorder_view_ctrl, group, false);
      int lotPadId = ViewIds.view_LotPad;
      EditFormViews views = this.views;
      views.lotPadLayout = (ViewGroup)view.findViewById(lotPadId);
      int numPadId = ViewIds.view_NumPad;
      views.numPadLayout = (ViewGroup)view.findViewById(numPadId);
      views.pricePad = (PricePadView)view.findViewById(ViewIds.view_PricePad);
      views.qtyPad = (QtyPadView)view.findViewById(ViewIds.view_QtyPad);
      views.bidOfferPadLayout = (ViewGroup)view.findViewById(ViewIds.view_BidOfferPad);
      int advancePadId = ViewIds.view_AdvancePad;
      views.advancePadLayout = (ViewGroup)view.findViewById(advancePadId);
      views.qtyPadInfoContainer = (ViewGroup)view.findViewById(ViewIds.container_QtyPadAdditionalInfo);
      views.bpLayout = (ViewGroup)view.findViewById(ViewIds.view_BP);
      views.bpCnyLayout = (ViewGroup)view.findViewById(ViewIds.view_BP_CNY);
      views.availBalLayout = (ViewGroup)view.findViewById(ViewIds.view_AvailBal);
      ViewGroup confirmLayout = (ViewGroup)view.findViewById(ViewIds.view_Confirm);
      views.confirmLayout = confirmLayout;
      if(confirmLayout != null) {
         confirmLayout.setOnClickListener(new TradeClickListener(this, 1));
      }

      views.tpLayout = (ViewGroup)view.findViewById(ViewIds.view_TP);
      View loadingView = view.findViewById(ViewIds.view_LoadingBP);
      views.loadingBpView = loadingView;
      if(loadingView != null) {
         loadingView.setOnClickListener(new ButtonClickListener(this, 2));
      }

      views.loadingBpProgress = (ProgressBar)view.findViewById(ViewIds.pBar_LoadingBP);
      views.priceEdit = (CustEditText)view.findViewById(ViewIds.txt_Price);
      views.qtyEdit = (CustEditText)view.findViewById(ViewIds.txt_Qty);
      Button lotPadButton = (Button)view.findViewById(ViewIds.btn_LotPad);
      views.lotPadButton = lotPadButton;
      if(lotPadButton != null) {
         lotPadButton.setOnClickListener(new PanelClickListener(this, 1));
      }

      Button numPadButton = (Button)view.findViewById(ViewIds.btn_NumPad);
      views.numPadButton = numPadButton;
      if(numPadButton != null) {
         numPadButton.setOnClickListener(new ButtonClickListener(this, 3));
      }

      Button bidOfferButton = (Button)view.findViewById(ViewIds.btn_BidOffer);
      views.bidOfferButton = bidOfferButton;
      if(bidOfferButton != null) {
         bidOfferButton.setOnClickListener(new ToolbarClickListener(this, 2));
      }

      Button advancePadButton = (Button)view.findViewById(ViewIds.btn_AdvancePad);
      views.advancePadButton = advancePadButton;
      if(advancePadButton != null) {
         advancePadButton.setOnClickListener(new ActionClickListener(this, 1));
      }

      Button confirmButton = (Button)view.findViewById(ViewIds.btn_Confirm);
      views.confirmButton = confirmButton;
      if(confirmButton != null) {
         confirmButton.setOnClickListener(new TradeClickListener(this, 2));
      }

      Button futuresConfirmButton = (Button)view.findViewById(ViewIds.btn_FuturesConfirm);
      views.futuresConfirmButton = futuresConfirmButton;
      if(futuresConfirmButton != null) {
         futuresConfirmButton.setOnClickListener(new OrderClickListener(this, 1));
      }

      Button clearButton = (Button)view.findViewById(ViewIds.btn_Clear);
      views.clearButton = clearButton;
      if(clearButton != null) {
         clearButton.setOnClickListener(new QuoteClickListener(this, 1));
      }

      Button futuresClearButton = (Button)view.findViewById(ViewIds.btn_FuturesClear);
      views.futuresClearButton = futuresClearButton;
      if(futuresClearButton != null) {
         futuresClearButton.setOnClickListener(new ButtonClickListener(this, 0));
      }

      CustImageButton priceUpButton = (CustImageButton)view.findViewById(ViewIds.btn_PriceUp);
      views.priceUpButton = priceUpButton;
      if(priceUpButton != null) {
         priceUpButton.setTag("U");
         views.priceUpButton.setOnClickListener(new ToolbarClickListener(this, 0));
      }

      CustImageButton priceDownButton = (CustImageButton)view.findViewById(ViewIds.btn_PriceDown);
      views.priceDownButton = priceDownButton;
      if(priceDownButton != null) {
         priceDownButton.setTag("D");
         views.priceDownButton.setOnClickListener(new ActionClickListener(this, 0));
      }

      CustImageButton qtyUpButton = (CustImageButton)view.findViewById(ViewIds.btn_QtyUp);
      views.qtyUpButton = qtyUpButton;
      if(qtyUpButton != null) {
         qtyUpButton.setTag("U");
         views.qtyUpButton.setOnClickListener(new TradeClickListener(this, 0));
      }

      CustImageButton qtyDownButton = (CustImageButton)view.findViewById(ViewIds.btn_QtyDown);
      views.qtyDownButton = qtyDownButton;
      if(qtyDownButton != null) {
         qtyDownButton.setTag("D");
         views.qtyDownButton.setOnClickListener(new OrderClickListener(this, 0));
      }

      views.lotPadLayout = (ViewGroup)view.findViewById(lotPadId);
      views.lotPad = (UCFlexiblePadView)view.findViewById(ViewIds.ucview_LotPad);
      views.numPad = (NumPadView)view.findViewById(ViewIds.ucview_NumPad);
      views.numPadLayout = (ViewGroup)view.findViewById(numPadId);
      views.advancePadLayout = (ViewGroup)view.findViewById(advancePadId);
      views.advancePadLine = view.findViewById(ViewIds.view_AdvancePadLine);
      views.fcContainer = (RelativeLayout)view.findViewById(ViewIds.container_fc);
      views.ornValue = (TextView)view.findViewById(ViewIds.lblVal_ORN);
      views.statusValue = (CustTextView)view.findViewById(ViewIds.lblVal_Status);
      views.floorValue = (TextView)view.findViewById(ViewIds.lblVal_Floor);
      views.ceilingValue = (TextView)view.findViewById(ViewIds.lblVal_Ceiling);
      views.orderTypeEdit = (TextView)view.findViewById(ViewIds.edit_OrderType);
      views.debtRatioCaption = (TextView)view.findViewById(ViewIds.lblCap_BP_DebtRatio);
      views.debtRatioValue = (TextView)view.findViewById(ViewIds.lblVal_BP_DebtRatio);
      views.debtRatioUnit = (TextView)view.findViewById(ViewIds.lblVal_DebtRatioUnit);
      views.orderAmountCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderAmount);
      views.orderAmountValue = (TextView)view.findViewById(ViewIds.lblVal_OrderAmount);
      views.sellableQtyCaption = (TextView)view.findViewById(ViewIds.lblCap_SellableQty);
      views.sellableQtyValue = (TextView)view.findViewById(ViewIds.lblVal_SellableQty);
      views.lotSizeCaption = (TextView)view.findViewById(ViewIds.lblCap_LotSize);
      views.lotSizeValue = (TextView)view.findViewById(ViewIds.lblVal_LotSize);
      views.lotValue = (TextView)view.findViewById(ViewIds.lblVal_Lot);
      views.orderTypeValue = (TextView)view.findViewById(ViewIds.lblVal_OrderType);
      views.bpCaption = (TextView)view.findViewById(ViewIds.lblCap_BP);
      views.bpValue = (TextView)view.findViewById(ViewIds.lblVal_BP);
      views.bpCnyValue = (TextView)view.findViewById(ViewIds.lblVal_BP_CNY);
      views.bpUnit = (TextView)view.findViewById(ViewIds.lblVal_BPUnit1);
      views.availBalCaption = (TextView)view.findViewById(ViewIds.lblCap_AvailBal);
      views.availBalValue = (TextView)view.findViewById(ViewIds.lblVal_AvailBal);
      views.availBalUnit = (TextView)view.findViewById(ViewIds.lblVal_ABalUnit);
      views.lotSizePadCaption = (TextView)view.findViewById(ViewIds.lblCap_LotSizePad);
      views.lotSizePadValue = (TextView)view.findViewById(ViewIds.lblVal_LotSizePad);
      TextView lotPadValue = (TextView)view.findViewById(ViewIds.lblVal_LotPad);
      views.tpCaption = (TextView)view.findViewById(ViewIds.lblCap_TP);
      views.tpValue = (TextView)view.findViewById(ViewIds.lblVal_TP);
      views.positionCaption = (TextView)view.findViewById(ViewIds.lblCap_Position);
      views.positionValue = (TextView)view.findViewById(ViewIds.lblVal_Position);
      views.bidQueue = (UCOrderQueueView)view.findViewById(ViewIds.wsview_OrderBidQ);
      views.askQueue = (UCOrderQueueView)view.findViewById(ViewIds.wsview_OrderAskQ);
      CustLinearLayout directBuyView = (CustLinearLayout)view.findViewById(ViewIds.view_bg_directBuy);
      views.directBuyView = directBuyView;
      if(directBuyView != null) {
         directBuyView.setTag("B0");
         views.directBuyView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
         views.directBuyView.setOnClickListener(new QuoteClickListener(this, 0));
      }

      CustLinearLayout directSellView = (CustLinearLayout)view.findViewById(ViewIds.view_bg_directSell);
      views.directSellView = directSellView;
      if(directSellView != null) {
         directSellView.setTag("S0");
         views.directSellView.setBorderColor(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
         views.directSellView.setOnClickListener(new PanelClickListener(this, 0));
      }

      views.sellCaption = (TextView)view.findViewById(ViewIds.lblCap_Sell);
      views.buyCaption = (TextView)view.findViewById(ViewIds.lblCap_Buy);
      views.bid0Value = (TextView)view.findViewById(ViewIds.lblVal_Bid0);
      views.ask0Value = (TextView)view.findViewById(ViewIds.lblVal_Ask0);
      views.orderBidCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderBid);
      views.orderOfferCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderOffer);
      views.orderBidVolCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderBVol);
      views.orderOfferVolCaption = (TextView)view.findViewById(ViewIds.lblCap_OrderOVol);
      views.bidAskSeparator = view.findViewById(ViewIds.view_BidAsk_sep);
      views.bidQueueSeparator = view.findViewById(ViewIds.wsview_OrderBidQ_sep);
      views.pinEdit = (CustEditText)view.findViewById(ViewIds.txt_Pin);
      views.numPadContainer = (RelativeLayout)view.findViewById(ViewIds.container_NumPad);
      views.bidView = (CustLinearLayout)view.findViewById(ViewIds.view_bg_Bid);
      views.offerView = (CustLinearLayout)view.findViewById(ViewIds.view_bg_Offer);
      views.bidOfferBar = view.findViewById(ViewIds.view_BidOfferBar);
      return view;
   }

   public final void updatePriceEditStyle(boolean valid) {
      // Futures orders show no placeholder in the price field.
      String placeholder = this.isFutures() ? "" : UiUtil.getString(StringIds.LBL_PRICE);
      int normalRes = DrawableIds.bg_edit_text_white_round;
      int highlightRes = DrawableIds.bg_edit_text_white_round_highlight;
      int errorRes = DrawableIds.bg_edit_text_white_round_red;
      this.updateEditTextStyle(this.views.priceEdit, valid, placeholder, normalRes, highlightRes, errorRes);
   }

   @Override
   public final void onQtyPadClosed() {
      this.restorePadInput();
      this.setPadMode(5);
   }

   @Override
   public final void G1() {
      this.E = true;
   }

   public final void updateQtyEditStyle(boolean valid) {
      // Futures orders show no placeholder in the quantity field.
      String placeholder = this.isFutures() ? "" : UiUtil.getString(StringIds.LBL_QTY);
      int normalRes = DrawableIds.bg_edit_text_white_round;
      int highlightRes = DrawableIds.bg_edit_text_white_round_highlight;
      int errorRes = DrawableIds.bg_edit_text_white_round_red;
      this.updateEditTextStyle(this.views.qtyEdit, valid, placeholder, normalRes, highlightRes, errorRes);
   }

   public final void updatePinEditStyle(boolean valid) {
      // The PIN field uses the gray background set, unlike the white set used for price and
      // quantity.
      String placeholder = UiUtil.getString(StringIds.LBL_PIN);
      int normalRes = DrawableIds.bg_edit_text_gray_round;
      int highlightRes = DrawableIds.bg_edit_text_gray_round_highlight;
      int errorRes = DrawableIds.bg_edit_text_gray_round_red;
      this.updateEditTextStyle(this.views.pinEdit, valid, placeholder, normalRes, highlightRes, errorRes);
   }

   @Override
   public final void K1() {
      super.K1();
   }

   @Override
   public final void onPricePadEnter(double value) {
      int mode;
      if(IntEnums.ordinal(this.padMode) != 0) {
         mode = 5;
      } else {
         this.priceText = String.format(Locale.US, "%f", Double.valueOf(value));
         this.qtyText = this.formatQty(this.qty);
         mode = 2;
      }

      if(this.padMode != mode) {
         this.commitPadInput();
         this.setPadMode(mode);
         this.refreshPadInput();
      }
   }

   @Override
   public final void L1() {
      super.L1();
      this.refreshAll();
   }

   @Override
   public final void onEditTextDone(CustEditText text) {
      if(text == null) {
         return;
      }

      text.setHighlight(false);
      text.clearInputFocus();
   }

   /**
    * No order means no PIN is required. A "FUTURES" product follows the session's futures PIN
    * flag; any other product, including one with no product type, follows the general flag.
    */
   public final boolean isTradePinRequired() {
      OrderData order = this.orderData;
      if(order == null) {
         return false;
      }

      boolean noProductType = f_2.isNullOrEmpty(order.productType);
      TradeSessionState session = this.session;
      if(!noProductType && this.orderData.productType.equals("FUTURES")) {
         return this.orderData.productType.equals("FUTURES") && session.needFuturesTradePin;
      }

      return session.needTradePin;
   }

   /**
    * Throws away pad text for the current mode by rebuilding it from committed values: price text
    * and pending type from price and orderType, quantity text from qty, PIN text from the session
    * PIN.
    */
   public final void restorePadInput() {
      int modeIndex = IntEnums.ordinal(this.padMode);
      if(modeIndex != 0) {
         if(modeIndex != 1) {
            if(modeIndex == 2) {
               this.pinText = this.session.tradePin;
               this.updatePinView();
            }
         } else {
            this.qtyText = this.formatQty(this.qty);
            this.refreshQtyText(false);
         }
      } else {
         this.pendingOrderType = this.orderType;
         this.priceText = this.formatPrice(this.price);
         this.refreshPriceText(false);
      }
   }

   @Override
   public final void onPricePadChanged(String text) {
      if(IntEnums.ordinal(this.padMode) == 0) {
         this.pendingOrderType = this.orderType;
         this.priceText = text;
         this.refreshPriceText(true);
      }
   }

   /**
    * Adds grouping to the integer part of a price while keeping the typed fraction as it is.
    * "1234.5" becomes AmountRAW(1234) followed by ".5". "0.5" stays as typed because its integer
    * part is not positive, and "1234." stays as typed so a trailing dot survives while typing.
    * null gives "".
    */
   public final String formatPriceInput(String input) {
      String[] parts;
      if(input != null && (parts = input.split("\\.")) != null) {
         String integerPart;
         if(parts.length > 1) {
            integerPart = String.format(Locale.US, "%s", parts[0]);
         } else {
            integerPart = input;
         }

         double value = this.parsePrice(integerPart, Boolean.FALSE);
         if(!Double.isNaN(value) && value > 0.0 && !integerPart.endsWith(".")) {
            if(parts.length > 1) {
               input = String.format(Locale.US, "%s.%s", ValueFormatter.format(FormatType.AmountRAW, Double.valueOf(value)), parts[1]);
            } else {
               input = ValueFormatter.format(FormatType.AmountRAW, value);
            }
         }
      } else {
         input = null;
      }

      return f_2.isNullOrEmpty(input) ? "" : input;
   }

   /**
    * Parses the text, defaulting to 0.0, and optionally rounds it to the spread through the
    * multiplier the same way setOrderValues does.
    */
   public final double parsePrice(String text, Boolean roundToSpread) {
      Quote2 quote = this.quote;
      double multiplier;
      if(quote != null) {
         multiplier = quote.priceMultiplier;
      } else {
         multiplier = 1.0;
      }

      double value = ByteUtils.parseDouble(0.0, text, true);
      return roundToSpread.booleanValue() ? this.core.spreadTable.roundPrice(this.spreadCode, value * multiplier) / multiplier : value;
   }

   /**
    * NaN and non-positive prices render as empty text, so an unset price leaves the field blank.
    */
   public final String formatPrice(double value) {
      return !Double.isNaN(value) && value > 0.0 ? ValueFormatter.format(FormatType.TicketPrice, Double.valueOf(value)) : "";
   }

   /**
    * Long.MIN_VALUE and non-positive quantities render as empty text.
    */
   public final String formatQty(long value) {
      return value != Long.MIN_VALUE && value > 0L ? String.format(Locale.US, "%d", Long.valueOf(value)) : "";
   }

   @Override
   public final void onNumPadClosed(NumPadView view, String text) {
      this.restorePadInput();
      this.setPadMode(5);
   }

   @Override
   public final void onLotPadSelected(int value) {
      if(!this.isQtyEditable) {
         return;
      }

      if(WorkspaceFragment.isLotMode) {
         long lot = this.lotSize;
         if(lot > 1L) {
            this.qty = value * lot;
         }
      } else {
         this.qty += (long)value;
      }

      this.updateQtyEditStyle(true);
      this.updatePriceEditStyle(true);
      this.updatePinEditStyle(true);
      this.refreshQtyText(true);
   }

   public final boolean isFutures() {
      // Futures is decided only by the order's product type; with no order or no type it is false.
      OrderData order = this.orderData;
      if(order != null && !f_2.isNullOrEmpty(order.productType)) {
         return this.orderData.productType.equals("FUTURES");
      }

      return false;
   }

   @Override
   public final void onQtyPadEnter(long value) {
      int modeIndex = IntEnums.ordinal(this.padMode);
      int mode = 5;
      if(modeIndex == 1) {
         this.qtyText = String.format(Locale.US, "%d", Long.valueOf(value));
         if(this.isPriceEditable) {
            boolean lotMode = WorkspaceFragment.isLotMode;
            if(!lotMode) {
               mode = 1;
            }

            if(!lotMode) {
               this.priceText = this.formatPrice(this.price);
               this.pendingOrderType = this.orderType;
            }
         }
      }

      if(this.padMode != mode) {
         this.commitPadInput();
         this.setPadMode(mode);
         this.refreshPadInput();
      }
   }

   public final void updateBuyPowerView(QuoteField field, AccountData data) {
      // Only one account field is painted, the buying power into tpValue.
      if(data != null && field != QuoteField.None && field.ordinal() == 719) {
         this.setTextAsyncObj(this.views.tpValue, ValueFormatter.format(FormatType.FormatBuyPower, data.buyingPower), TextStyle.StyleBuyPwr, data.buyingPower);
      }
   }

   /**
    * Shows or hides the PIN area when either PIN-requirement flag changes; INVISIBLE keeps its
    * space in the layout.
    */
   public final void updateBalanceView(QuoteField field, TradeSessionState session) {
      if(session != null && field != QuoteField.None) {
         int ordinal = field.ordinal();
         if(ordinal == 69 || ordinal == 70) {
            int visibility = this.isTradePinRequired() ? View.VISIBLE : View.INVISIBLE;
            UiUtil.postToUi(new UiUpdateTask(visibility, 5, this), this.uiHandler);
         }
      }
   }

   /**
    * Paints the sellable or position quantity from the holding.
    */
   public final void updateQtyView(QuoteField field, Holding source) {
      if(source != null && field != QuoteField.None) {
         EditFormViews views = this.views;
         TextView view;
         String text;
         switch(field.ordinal()) {
         case 530:
            this.sellableQty = 0L;
            long availQty = source.availQty;
            // Sellable starts from the available quantity, or 0 when absent, and adds this order's
            // own quantity if it is a sell, since that amount is already committed to it. Example:
            // available 2000 and a sell order for 500 gives 2500.
            if(availQty != Long.MIN_VALUE && availQty > 0L) {
               this.sellableQty = availQty;
            }

            OrderData order = this.orderData;
            if(order != null) {
               long orderQty = order.qty;
               if(orderQty != Long.MIN_VALUE && orderQty > 0L && order.bsType == BSType.Sell) {
                  this.sellableQty += orderQty;
               }
            }

            view = views.sellableQtyValue;
            text = ValueFormatter.format(FormatType.TicketQty, this.sellableQty);
            break;
         case 623:
            view = views.positionValue;
            text = ValueFormatter.format(FormatType.FormatQty, source.netQty);
            break;
         default:
            return;
         }

         this.setTextAsyncSimple(view, text);
      }
   }

   /**
    * Looks up the holding for the quote's code and market in the current account; with no quote or
    * code, a null position is set, which clears the views.
    */
   public final void reloadHolding() {
      Quote2 quote = this.quote;
      Holding position = null;
      String market = quote != null ? quote.tradeMarket : null;
      String code;
      if(quote != null) {
         code = UiUtil.stockCodeOf(quote.symbol, 2);
      } else {
         code = null;
      }

      if(!f_2.isNullOrEmpty(code)) {
         String account = this.accountNo;
         position = this.tradeData.getHolding(account, code, market, true);
      }

      this.setPositionData(position);
   }

   @Override
   public final void onNumPadChanged(String text) {
      int modeIndex = IntEnums.ordinal(this.padMode);
      if(modeIndex != 0) {
         if(modeIndex != 1) {
            if(modeIndex != 2) {
               return;
            }

            this.pinText = text;
            EditFormViews views = this.views;
            if(views != null) {
               CustEditText pinEdit = views.pinEdit;
               if(pinEdit != null) {
                  pinEdit.setText(text);
                  return;
               }
            }

            return;
         }
      } else if(this.isPriceEditable) {
         this.pendingOrderType = WorkspaceFragment.isLotMode ? this.orderType : "04";
         this.priceText = text;
         this.refreshPriceText(true);
      }

      if(modeIndex == 1 && this.isQtyEditable) {
         this.qtyText = text;
         this.refreshQtyText(true);
      }
   }

   @Override
   public final void onEventDetail(PushMessage message, Quote2 quote) {
      this.setStockData(quote);
   }

   /**
    * Moves observation to the new holding and repaints; null leaves the views blank.
    */
   public final void setPositionData(Holding position) {
      DataSource current = this.holding;
      if(current != null) {
         current.removeObservers(this);
         this.holding = null;
      }

      if(position != null) {
         this.holding = position;
         position.addObservers(this, this.holdingFields);
      }

      this.updateHoldingViews();
   }

   /**
    * Changes the account. The excess-equity flag is read first, because the balance views and
    * captions painted afterwards depend on it, and the holding is reloaded for the new account.
    */
   public final void setAccount(String accountNo) {
      this.accountNo = accountNo;
      AccountInfo info = this.tradeData.getAccountInfo(accountNo, true);
      this.showExcessEquity = info != null && info.hasExcessEquity;
      this.reloadHolding();
      this.updateBalanceViews();
      this.updateCaptions();
   }

   /**
    * Repaints every view group and field. It ends by re-applying the current pad mode, so the
    * highlight and pad visibility match the state again.
    */
   public final void refreshAll() {
      this.updateQuoteViews();
      this.updateHoldingViews();
      this.updateOrderViews();
      this.updateBalanceViews();
      this.updateCaptions();
      this.updateOrnView();
      QuoteField field = QuoteField.IsNeedTradePIN;
      TradeSessionState session = this.session;
      this.updateBalanceView(field, session);
      this.updateBalanceView(QuoteField.IsNeedFuturesTradePIN, session);
      this.updateSideStyle();
      this.refreshPriceText(true);
      this.refreshQtyText(true);
      this.updatePinView();
      this.setPadMode(this.padMode);
   }

   @Override
   public final void onDataChanged(DataSource source, QuoteField field) {
      super.onDataChanged(source, field);
      if(source instanceof Quote2) {
         this.updateQuoteView(field, (Quote2)source);
      } else if(source instanceof ExchangeInfo) {
         ExchangeInfo info = (ExchangeInfo)source;
         Quote2 quote = this.quote;
         if(quote != null && quote.exchange == info.exchange) {
            this.updateQuoteView(QuoteField.Exchange, quote);
            this.updateQuoteView(QuoteField.ATFlagBid, this.quote);
            this.updateQuoteView(QuoteField.ATFlagAsk, this.quote);
         }
      } else if(source instanceof Holding) {
         this.updateQtyView(field, (Holding)source);
      } else if(source instanceof OrderData) {
         this.updateOrderView(field, (OrderData)source);
      } else if(source instanceof AccountData) {
         this.updateBuyPowerView(field, (AccountData)source);
      } else if(source instanceof TradeSessionState) {
         this.updateBalanceView(field, (TradeSessionState)source);
      }
   }

   /**
    * Sets units and captions for the balance area. Non-Vietnam shows HKD, "" and HKD. Vietnam with
    * the margin layout shows VND, VND and "", matching the role swap done in updateBalanceViews.
    */
   public final void updateCaptions() {
      EditFormViews views = this.views;
      this.setTextDirect(views.bpUnit, WorkspaceFragment.isVietnamMode ? "VND" : "HKD");
      TextView debtRatioUnit = views.debtRatioUnit;
      boolean vietnam = WorkspaceFragment.isVietnamMode;
      boolean margin = this.useMarginLayout;
      this.setTextDirect(debtRatioUnit, vietnam && margin ? "VND" : "");
      this.setTextDirect(views.availBalUnit, WorkspaceFragment.isVietnamMode ? !margin ? "VND" : "" : "HKD");
      this.setTextFromResource(views.bpCaption, margin ? this.showExcessEquity ? StringIds.LBL_EXCESS_EQUITY : StringIds.LBL_CASH_BALANCE : StringIds.LBL_BUYING_POWER);
      this.setTextFromResource(views.debtRatioCaption, margin ? StringIds.LBL_PURCHASING_POWER : StringIds.LBL_DEBT_RATIO);
      this.setTextFromResource(views.availBalCaption, margin ? StringIds.LBL_MARGIN_RATIO : StringIds.LBL_AVAIL_BALANCE);
   }

   /**
    * Colors the ticket by side. Futures orders get neutral colors and hide both the buy and sell
    * captions; the buy or sell button drawable follows isBuy even for futures.
    */
   public final void updateSideStyle() {
      Boolean futures = this.isFutures();
      int confirmText = StringIds.BTN_CONFIRM;
      int background = futures.booleanValue() ? ColorIds.DRAW_BG_VIEW_TP
            : this.isBuy ? ColorIds.DRAW_TICKET_VIEW_SWITCH_BUY : ColorIds.DRAW_TICKET_VIEW_SWITCH_SELL;
      int box = futures.booleanValue() ? ColorIds.DRAW_TICKET_VIEW_BOX_White
            : this.isBuy ? ColorIds.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ColorIds.DRAW_TICKET_VIEW_BOX_SWITCH_SELL;
      int buyVisibility = this.isBuy && !futures.booleanValue() ? View.VISIBLE : View.GONE;
      int sellVisibility = !this.isBuy && !futures.booleanValue() ? View.VISIBLE : View.GONE;
      int buttonRes = this.isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell;
      int textColor = futures.booleanValue() ? ColorIds.FGCOLOR_TEXT_BLACK : this.isBuy ? ColorIds.FGCOLOR_TEXT_BUY : ColorIds.FGCOLOR_TEXT_SELL;
      UiUtil.postToUi(new ColorStateUpdater(this, futures, confirmText, buttonRes, background, box, textColor, buyVisibility, sellVisibility), this.uiHandler);
   }

   /**
    * Fills the lot pad with share amounts (100 to 100000) outside lot mode for non-futures orders,
    * otherwise with lot or contract counts (1 to 1000) that onLotPadSelected multiplies by the lot
    * size.
    */
   public final void updateLotPadValues() {
      Boolean futures = this.isFutures();
      ArrayList<Integer> values = new ArrayList<>();
      if(!WorkspaceFragment.isLotMode && !futures) {
         values.add(Integer.valueOf(100));
         values.add(Integer.valueOf(500));
         values.add(Integer.valueOf(1000));
         values.add(Integer.valueOf(5000));
         values.add(Integer.valueOf(10000));
         values.add(Integer.valueOf(20000));
         values.add(Integer.valueOf(50000));
         values.add(Integer.valueOf(100000));
      } else {
         values.add(Integer.valueOf(1));
         values.add(Integer.valueOf(5));
         values.add(Integer.valueOf(10));
         values.add(Integer.valueOf(50));
         values.add(Integer.valueOf(100));
         values.add(Integer.valueOf(200));
         values.add(Integer.valueOf(500));
         values.add(Integer.valueOf(1000));
      }

      UCFlexiblePadView lotPad = this.views.lotPad;
      if(lotPad != null) {
         lotPad.setValue(values);
      }
   }

   @Override
   public final void onNumPadEnter(String text) {
      int modeIndex = IntEnums.ordinal(this.padMode);
      int mode = 2;
      if(modeIndex != 0) {
         if(modeIndex == 1) {
            this.qtyText = text;
            if(WorkspaceFragment.isLotMode) {
               mode = 5;
            } else {
               mode = 1;
            }

            if(WorkspaceFragment.isVietnamMode) {
               this.priceText = this.formatPrice(this.price);
               this.pendingOrderType = this.orderType;
            }
         } else {
            if(modeIndex == 2) {
               this.pinText = text;
            }

            mode = 5;
         }
      } else {
         this.priceText = text;
         if(WorkspaceFragment.isLotMode) {
            this.qtyText = this.formatQty(this.qty);
         } else {
            mode = 5;
         }
      }

      if(this.padMode != mode) {
         this.commitPadInput();
         this.setPadMode(mode);
         this.refreshPadInput();
      }
   }

   /**
    * Replays the order fields from the current order, or a blank one, so old order details clear.
    */
   public final void updateOrderViews() {
      OrderData source = this.orderData;
      if(source == null) {
         source = new OrderData(null);
      }

      this.animateUpdates = false;
      for(QuoteField field : this.orderFields) {
         this.updateOrderView(field, source);
      }

      this.animateUpdates = true;
   }

   @Override
   public final void onEditTextCleared(CustEditText text) {
      if(text == null) {
         return;
      }

      int id = text.getId();
      int mode;
      if(id == ViewIds.txt_Price) {
         this.priceText = "";
         this.pendingOrderType = WorkspaceFragment.isLotMode ? this.orderType : "04";
         mode = 1;
      } else if(id == ViewIds.txt_Qty) {
         this.qtyText = "";
         mode = 2;
      } else if(id == ViewIds.txt_Pin) {
         this.pinText = "";
         mode = 3;
      } else {
         mode = 5;
      }

      if(this.padMode != mode) {
         this.commitPadInput();
         this.setPadMode(mode);
      }

      this.refreshPadInput();
   }

   public final void updateOrnView() {
      // Shows the ORN caption followed by the ORN, or "-" when it is empty.
      String text = String.format(Locale.US, "%s: %s", UiUtil.getString(StringIds.LBL_ORN),
            !f_2.isNullOrEmpty(this.orn) ? this.orn : "-");
      this.setTextAsyncSimple(this.views.ornValue, text);
   }

   /**
    * Order amount = price × qty × multiplier, left blank when not positive. Example: price 25.5,
    * qty 1000, multiplier 1000 gives 25,500,000.
    */
   public final void updateOrderAmount() {
      Quote2 quote = this.quote;
      double multiplier = quote != null ? quote.priceMultiplier : 1.0;
      double amount = this.price * this.qty * multiplier;
      String text = amount > 0.0 ? ValueFormatter.format(FormatType.FormatCharges, Double.valueOf(amount)) : "";
      this.setTextAsyncSimple(this.views.orderAmountValue, text);
   }

   public final void refreshQtyText(boolean editing) {
      // Posts the quantity repaint, then recomputes the amount, since it depends on qty.
      UiUtil.postToUi(new ToolbarClickListener2(this, editing, 1), this.uiHandler);
      this.updateOrderAmount();
   }

   /**
    * Replays every quote field from the current quote, or from a blank one, so the quote cells
    * clear when no stock is loaded.
    */
   public final void updateQuoteViews() {
      Quote2 source = this.quote;
      if(source == null) {
         source = new Quote2("");
      }

      this.animateUpdates = false;
      for(QuoteField field : this.quoteFields) {
         this.updateQuoteView(field, source);
      }

      this.animateUpdates = true;
   }
}
