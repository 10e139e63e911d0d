/*
 * Runs the order-entry ticket. It holds the draft price, second and third prices, quantity, order
 * type, side and PIN, and keeps the fields, number pads and bid/ask queues in step with the
 * selected quote, the account's holdings and balances, and the session's settings. Quote2,
 * ExchangeInfo, Holding, AccountData, TradeSessionState and TradeSettings sources call back
 * through onDataChanged, which routes each change to updateField, updateAccountField,
 * updateOrderType or updatePositionInfo. Typed input first lands in text drafts, and commitInput
 * parses the draft of the field named by inputMode into its numeric value. Switching fields
 * commits the old draft before setInputMode and refreshPad, while clear, close and confirm restore
 * it instead, and view work is posted to the activity rather than done in place. Checked values
 * are copied into the parent OrderTicketFragment only when this ticket is that panel's
 * depthFragment.
 */
package app.quote.list;

import app.stocktransfer.AppGlobals;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import app.account.AccountData;
import app.account.Holding;
import app.data2.ActionType;
import app.trade.amend.TextUpdater;
import app.actionbar.DeferredRunnable;
import app.res.ColorIds;
import core.DrawableIds;
import app.res.LayoutIds;
import app.res.MultiActionRunnable;
import core.ResIds;
import app.res.StringIds;
import core.TextRunnable;
import app.res.UiUpdateRunnable;
import app.ui6.ColorBar;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.exchange.ExchangeInfo;
import app.ui.UiUpdateTask;
import app.lang.Language;
import app.cancelorder.VisibilityUpdater;
import app.message.AccountBalance;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.data2.ColorTheme;
import model.MarketType;
import app.data2.QuoteField;
import modes.ModeUpdater;
import pad.EditTextListener;
import app.ui.binding.NumPadListener;
import pad.PadListener;
import pad.QtyPadListener;
import pin.PinUpdater;
import queue.OrderQueueListener;
import app.quote.Quote2;
import app.model2.QuoteRow;
import app.settings2.TradeSessionState;
import app.quote.detail.ViewUpdateTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import trade.TradeSettings;
import app.ui4.RefreshTask;
import app.ui4.TaskRunnable;
import app.util.ByteUtils;
import visibility.VisibilityTask;
import app.login.WorkspaceFragment;
import workspace.WorkspaceRunnable;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives pad, number-pad, quantity-pad, edit-box, order-queue and data-source callbacks itself;
 * onViewCreated registers this instance as the listener on each of those views, and setStock,
 * setAccountInfo and onStart subscribe it to the data sources.
 */
public class TicketFragment extends WorkspaceFragment implements PadListener, NumPadListener, QtyPadListener, DataListener, EditTextListener, OrderQueueListener {
   public static final int INITIAL_STATE;
   /**
    * Owning order panel. It is cleared in onDetach, and each handler that writes into it checks
    * for null and for this ticket being the panel's depthFragment first.
    */
   public OrderTicketFragment parentPanel;
   /**
    * Holder for the inflated child views, filled in onCreateView. findViewById yields null for an
    * id the chosen layout lacks, which is why nearly every use of a view is null-checked.
    */
   public final InputViews views = new InputViews();
   /**
    * Quote fields this ticket subscribes to on its stock in setStock and redraws in
    * refreshPricesOnQuote. BidRatio is added only when sIsLoading is already set at construction
    * time.
    */
   public final ArrayList quoteFields = new ArrayList<>();
   /**
    * Holding fields, subscribed in setAccountInfo and walked by refreshAvailQtys.
    */
   public final ArrayList qtyFields = new ArrayList<>();
   /**
    * Balance fields walked by refreshBuyingPower; the last one or two entries depend on isHsc.
    */
   public final ArrayList balanceFields = new ArrayList<>();
   /**
    * Position fields walked by refreshTradingPower; the constructor puts only BuyingPower here.
    */
   public final ArrayList powerFields = new ArrayList<>();
   /**
    * Order-type tags copied from the exchange info, paired by index with orderTypeButtons. Both
    * refreshTypeButtons and refreshOrderTypes hold this list's lock while reading or rebuilding.
    */
   public final ArrayList orderTypeTags = new ArrayList<>();
   public final ArrayList orderTypeButtons = new ArrayList<>();
   /**
    * Caption for the price unit, rebuilt by updateField from the trade currency and shown by a
    * posted RefreshTask.
    */
   public String priceCaption = "-";
   /**
    * Spread code passed to priceRounder, taken from tradeSpreadCode or the numeric spread code. It
    * stays null until a quote supplies one.
    */
   public String currency = null;
   /**
    * Committed price in quote units. Callers multiply by the stock's priceFactor before rounding
    * and divide afterwards. resetState sets it to 0 during construction, so NaN is only the
    * field's initial value.
    */
   public double price = Double.NaN;
   /**
    * Second and third prices, which trigger and stop order types use. applyQuote sets all three
    * prices to the same rounded value.
    */
   public double price2 = Double.NaN;
   public double price3 = Double.NaN;
   /**
    * Quantity step. This class only stores 1 or more here, because updateField clamps it, so the
    * divisions in onQtyStep, commitInput and refreshPad have a non-zero divisor.
    */
   public long lotSize = 1L;
   /**
    * Committed quantity. Long.MIN_VALUE marks no value, which formatQty and applyQuote treat as
    * empty, but resetState replaces it with 0 during construction.
    */
   public long qty = Long.MIN_VALUE;
   /**
    * Side of the order. setQtyEditable changes it, masks it for trigger and stop types, and copies
    * it to the panel.
    */
   public boolean isBuy;
   /**
    * Lets adjustPrice fall back to a market price when stepping from an empty or zero price.
    */
   public boolean pricingEnabled;
   /**
    * Committed order type code, compared against codes such as "04", "01", "211" and "212" across
    * the class.
    */
   public String priceType;
   /**
    * Draft texts for fields being typed. commitInput parses them into the numeric fields,
    * restoreInput reloads them from those fields, and onStop and resetState blank them.
    */
   public String priceText;
   public String priceText2;
   public String priceText3;
   public String qtyText;
   /**
    * Order type shown while the price field is open (inputMode 1); commitInput copies it into
    * priceType.
    */
   public String priceTypeOverride;
   /**
    * Draft PIN, committed into connectionState.tradePin.
    */
   public String pinText;
   /**
    * Gates the price step buttons and the price case of onNumPadInput. updateOrderType sets it
    * from UiUtil.isValidType of the new type.
    */
   public boolean priceEditable;
   /**
    * Gates onQtyStep, onIndexChanged and the quantity text written by onNumPadInput.
    */
   public boolean qtyEnabled;
   /**
    * Futures flag last applied to the layout. A change posts ViewUpdateTask once, from onResume or
    * updateField.
    */
   public boolean lastFlag;
   /**
    * Sources this ticket listens to. setStock, setAccountInfo and resetState swap them and remove
    * listeners from the outgoing one.
    */
   public ExchangeInfo exchangeInfo;
   public Quote2 stock;
   public Holding accountInfo;
   public AccountData positionInfo;
   public AccountBalance buyingPowerInfo;
   /**
    * Active input: 1 price, 2 second price, 3 third price, 4 quantity and 5 PIN are the modes
    * onEditTextFocus sets. 6 is the advance pad, 8 the bid/offer pad, and 7 means no field is
    * open.
    */
   public int inputMode;
   /**
    * Integer.MIN_VALUE marks no cached state; onDestroyView puts it back.
    */
   public int cachedState;
   /**
    * updateHighlights shows the highlight only on the buy side.
    */
   public boolean showHighlight;
   /**
    * Chooses the enabled or disabled images of the day-trading button, and is copied to the panel
    * as dayTrading.
    */
   public boolean sideEnabled;
   /**
    * On an HSC session this moves excess equity into the BP label in place of available cash, and
    * updateCurrencyLabels retitles that caption.
    */
   public boolean showExcessEquity;
   /**
    * True when the session's connection mode is ActionType.HSC. It is fixed at construction and
    * selects the balance fields, label slots and captions used.
    */
   public final boolean isHsc;
   /** The stock is a rights issue (the position's rights flag; set by the order ticket). */
   public boolean isRightsSymbol = false;
   /** Rights may be traded: the app allows it and the account has a rights limit. */
   public boolean allowRights = false;
   /** The ticket trades the rights (only while the stock is a rights issue that may be traded). */
   public boolean showRights = false;
   /** Orders may be placed: the order ticket has a fully loaded quote. */
   public boolean canTrade = false;

   static {
      INITIAL_STATE = 0;
   }

   public TicketFragment() {
      boolean hsc = true;
      this.isBuy = true;
      this.pricingEnabled = false;
      // The initial priceType and priceEditable follow sAutoRefresh, but resetState below
      // overwrites priceType and sets priceEditable to true.
      boolean autoRefresh = WorkspaceFragment.sAutoRefresh;
      this.priceType = autoRefresh ? this.connectionState.currOrderType : "04";
      this.priceText = null;
      this.priceText2 = null;
      this.priceText3 = null;
      this.qtyText = null;
      this.priceTypeOverride = null;
      this.pinText = null;
      this.priceEditable = autoRefresh;
      this.qtyEnabled = true;
      this.lastFlag = false;
      this.exchangeInfo = null;
      this.stock = null;
      this.accountInfo = null;
      this.positionInfo = null;
      this.buyingPowerInfo = null;
      this.inputMode = 7;
      this.cachedState = Integer.MIN_VALUE;
      this.showHighlight = false;
      this.sideEnabled = false;
      this.showExcessEquity = false;
      if (this.connectionState.connMode != ActionType.HSC) {
         hsc = false;
      }

      this.isHsc = hsc;
      // resetState runs before the field lists are filled, so its setStock, setAccountInfo and
      // refreshTradingPower passes walk empty lists. It also leaves price at 0, quantity at 0 and
      // the side on buy.
      this.resetState();
      this.quoteFields.clear();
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
      // BidRatio feeds the bid/offer ratio bar drawn by updateField.
      if (WorkspaceFragment.sIsLoading) {
         this.quoteFields.add(QuoteField.BidRatio);
      }

      this.qtyFields.clear();
      this.qtyFields.add(QuoteField.AvailQty);
      this.qtyFields.add(QuoteField.NetQty);
      this.balanceFields.clear();
      QuoteField buyingPower = QuoteField.BuyingPower;
      this.balanceFields.add(buyingPower);
      this.balanceFields.add(QuoteField.BuyingPowerCNY);
      this.balanceFields.add(QuoteField.MaxQty);
      this.balanceFields.add(QuoteField.AvailBalance);
      // HSC sessions add ExcessEquity and end with MarginRatio; others end with DebtRatio. So HSC
      // gives six balance fields and other sessions five.
      QuoteField ratioField;
      if (hsc) {
         this.balanceFields.add(QuoteField.ExcessEquity);
         ratioField = QuoteField.MarginRatio;
      } else {
         ratioField = QuoteField.DebtRatio;
      }

      this.balanceFields.add(ratioField);
      this.powerFields.clear();
      this.powerFields.add(buyingPower);
   }

   /**
    * Steps the price one notch, up when the source view's tag is "U" and down for any other
    * non-empty tag. The open field is committed and entry closed first, so the step starts from a
    * committed value. The price is scaled by priceFactor for adjustPrice and scaled back: with
    * factor 1000 and price 0.0125, adjustPrice sees 12.5. Nothing happens when prices are not
    * editable, the view is null or its tag is empty.
    */
   public static void onPriceUp(TicketFragment p, View src) {
      if (p.priceEditable && src != null) {
         String pad = (String) src.getTag();
         if (!f_2.isNullOrEmpty(pad)) {
            boolean isUp = pad.equals("U");
            p.commitInput();
            p.setInputMode(7);
            // Under sIsLoading a stepped price always switches the order to type "04".
            if (WorkspaceFragment.sIsLoading) {
               p.priceType = "04";
            }

            double pf = 1.0D;
            if (p.stock != null) {
               pf = p.stock.priceFactor;
            }

            // adjustPrice returns NaN when no stock is set, and that NaN becomes the price.
            p.price = p.adjustPrice(p.price * pf, isUp) / pf;
            p.updatePriceDisplay(true);
         }
      }

   }

   /**
    * Steps the second price like onPriceUp. For a trigger order whose second price is still 0 or
    * below, the press copies the main price instead of stepping: price 10.5 and price2 0 give
    * price2 10.5.
    */
   public static void onPrice2Up(TicketFragment p, View src) {
      if (p.priceEditable && src != null) {
         String pad = (String) src.getTag();
         if (!f_2.isNullOrEmpty(pad)) {
            boolean isUp = pad.equals("U");
            p.commitInput();
            p.setInputMode(7);
            double pf = 1.0D;
            if (p.stock != null) {
               pf = p.stock.priceFactor;
            }

            // A NaN second price fails the <= 0 test, so it is stepped rather than copied.
            p.price2 = p.isTriggerOrder() && p.price2 <= 0.0D ? p.price : p.adjustPrice(p.price2 * pf, isUp) / pf;
            p.refreshPrice2(true);
         }
      }

   }

   /**
    * Steps the third price like onPrice2Up, with the same copy of the main price for a trigger
    * order whose third price is 0 or below.
    */
   public static void onPrice3Up(TicketFragment p, View src) {
      if (p.priceEditable && src != null) {
         String pad = (String) src.getTag();
         if (!f_2.isNullOrEmpty(pad)) {
            boolean isUp = pad.equals("U");
            p.commitInput();
            p.setInputMode(7);
            double pf = 1.0D;
            if (p.stock != null) {
               pf = p.stock.priceFactor;
            }

            p.price3 = p.isTriggerOrder() && p.price3 <= 0.0D ? p.price : p.adjustPrice(p.price3 * pf, isUp) / pf;
            p.refreshPrice3(true);
         }
      }

   }

   /**
    * Steps the quantity by one lot and snaps it to whole lots. With lot 100, 250 up gives 350 and
    * then 300, 250 down gives 150 and then 100, and 50 down gives −50, which is clamped to 0.
    */
   public static void onQtyStep(TicketFragment p, View src) {
      if (p.qtyEnabled && src != null) {
         String pad = (String) src.getTag();
         if (!f_2.isNullOrEmpty(pad)) {
            boolean isUp = pad.equals("U");
            p.commitInput();
            p.setInputMode(7);
            long freshQty = p.qty;
            long currentLotSize = p.lotSize;
            if (isUp) {
               freshQty += currentLotSize;
            } else {
               freshQty -= currentLotSize;
            }

            p.qty = freshQty;
            if (freshQty < 0L) {
               p.qty = 0L;
            } else {
               p.qty = freshQty / currentLotSize * currentLotSize;
            }

            p.refreshQty(true);
         }
      }

   }

   /**
    * Takes the best price of the other side. A tag starting with B reads askPrice and any other
    * reads bidPrice. A tag ending in 0, as on the direct views ("B0", "S0"), keeps its side, so
    * "B0" buys at the ask. Any other tag flips it, so "B" applies the sell side at the ask.
    * Nothing happens without a stock or a positive price.
    */
   public static void onBidAskClick(TicketFragment p, View src) {
      if (src != null) {
         String pad = (String) src.getTag();
         if (!f_2.isNullOrEmpty(pad)) {
            boolean isBid = pad.startsWith("B");
            boolean isCross = pad.endsWith("0");
            double price;
            if (p.stock == null) {
               price = Double.NaN;
            } else if (isBid) {
               price = p.stock.askPrice;
            } else {
               price = p.stock.bidPrice;
            }

            if (!Double.isNaN(price) && price > 0.0D) {
               // Only the depth fragment shares its side with the panel. The side copied is read
               // here, before applyQuote runs below.
               OrderTicketFragment panel = p.parentPanel;
               if (panel != null) {
                  boolean isBuy = p.isBuy;
                  if (p == panel.depthFragment) {
                     panel.isBuy = isBuy;
                     panel.updateBuySellButtons();
                  }
               }

               if (!isCross) {
                  isBid = !isBid;
               }

               // The current quantity and order type pass through unchanged.
               p.applyQuote(isBid, price, p.qty, p.priceType);
            }
         }
      }

   }

   /**
    * A tag starting with B reads bidPrice and applies the sell side; any other tag reads askPrice
    * and applies the buy side. Only a NaN price is rejected, so unlike onBidAskClick a zero price
    * is still applied. The panel gets the side after applyQuote has set it.
    */
   public static void onSideClick(TicketFragment p, View src) {
      String pad = (String) src.getTag();
      if (!f_2.isNullOrEmpty(pad)) {
         boolean isBuy = pad.startsWith("B");
         double price;
         if (p.stock == null) {
            price = Double.NaN;
         } else if (isBuy) {
            price = p.stock.bidPrice;
         } else {
            price = p.stock.askPrice;
         }

         if (!Double.isNaN(price)) {
            Quote2 quote = p.stock;
            // When the quote's AT flag for that side is set, the exchange's atOrderMode picks the
            // type: ordinal 3 gives "01", 4 gives "06", and anything else keeps "04".
            boolean isOnto = isBuy ? quote.atFlagBid : quote.atFlagAsk;
            String autoOrderType = "04";
            if (isOnto) {
               short exchangeCode = quote.exchangeCode;
               int atMode = IntEnums.ordinal(p.connectionState.getExchangeInfo(exchangeCode).atOrderMode);
               if (atMode != 3) {
                  if (atMode == 4) {
                     autoOrderType = "06";
                  }
               } else {
                  autoOrderType = "01";
               }
            }

            // Under sAutoRefresh the ticket keeps its own order type and the AT choice is not
            // used.
            p.applyQuote(!isBuy, price, p.qty, WorkspaceFragment.sAutoRefresh ? p.priceType : autoOrderType);
            OrderTicketFragment panel = p.parentPanel;
            if (panel != null) {
               boolean buySide = p.isBuy;
               if (p == panel.depthFragment) {
                  panel.isBuy = buySide;
                  panel.updateBuySellButtons();
               }
            }
         }
      }

   }

   /**
    * Sends the current price, quantity, type and day-trading flag to the panel and asks it for
    * buying power. When requestBuyingPower returns false, an AccountBalance built from the panel's
    * pendingKey is delivered straight to the depth fragment's onPushMessage.
    */
   public static void onQueueClick(TicketFragment p, View src) {
      if (src == null) {
         return;
      }

      // Clicks are ignored while the buying-power progress bar is showing.
      if (p.views.loadingBpBar.getVisibility() != View.VISIBLE) {
         boolean handled = false;
         // ViewRefs is posted before the panel checks, so it runs whether or not a panel is
         // attached.
         UiUtil.post(new ViewRefs(0, p), p.activity);
         OrderTicketFragment panel = p.parentPanel;
         if (panel != null) {
            double price = p.price;
            long qty = p.qty;
            String priceType = p.priceType;
            boolean dayTrading = p.sideEnabled;
            if (p == panel.depthFragment) {
               panel.price = price;
               panel.quantity = qty;
               panel.priceType = priceType;
               panel.dayTrading = dayTrading;
               if (!panel.requestBuyingPower(false)) {
                  panel.depthFragment.onPushMessage(new AccountBalance(panel.pendingKey, ActionType.BuyingPower, false));
               }
            }

            // This counts as handled whenever a panel exists, even if this ticket is not its depth
            // fragment.
            handled = true;
         }

         if (!handled) {
            // With no panel, UiUpdateTask 19 is posted here; onPushMessage posts the same task
            // once buying power arrives.
            UiUtil.post(new UiUpdateTask(19, p), p.activity);
         }
      }

   }

   /**
    * Validates the ticket before an order goes out. In futures mode the clicked button sets the
    * side, buy only for btnFuturesBuy. Each check redraws its field's frame through the
    * refresh*Edit calls. Only when PIN, price, second price, third price and quantity all pass are
    * the values copied into the panel and advanceOrderFlow started at orderStep 2.
    */
   public static void refreshButtons(TicketFragment p, View src) {
      if (src == null) {
         return;
      }

      if (p.isFutures()) {
         p.setQtyEditable(src == p.views.btnFuturesBuy);
      }

      boolean pinOk;
      // canEditPrice reports whether a PIN is required. If it is, an empty tradePin fails;
      // otherwise the PIN check passes.
      if (p.canEditPrice()) {
         boolean hasPin = !f_2.isNullOrEmpty(p.connectionState.tradePin);
         pinOk = hasPin;
         p.refreshPinEdit(hasPin);
      } else {
         pinOk = true;
      }

      boolean hasPrice2 = p.isTriggerOrder() || p.isStopOrder();
      boolean hasPrice3 = p.isStopOrder();
      // When the active type fails UiUtil.isValidType, no price is required. The second price is
      // needed only for trigger or stop orders and the third only for stop orders, so a stop order
      // with price 10, price2 9 and price3 0 fails on price3.
      boolean isMarket = !UiUtil.isValidType(p.inputMode == 1 ? p.priceTypeOverride : p.priceType);
      double orderPrice = 0.0D;
      boolean priceOk = isMarket || !Double.isNaN(p.price) && p.price > 0.0D;
      boolean price2Ok = !hasPrice2 || !Double.isNaN(p.price2) && p.price2 > 0.0D;
      boolean price3Ok = !hasPrice3 || !Double.isNaN(p.price3) && p.price3 > 0.0D;
      boolean qtyOk = p.qty > 0L;
      p.refreshPriceEdit(priceOk);
      p.refreshTriggerEdit(price2Ok);
      p.refreshPrice3Edit(price3Ok);
      p.refreshQtyEdit(qtyOk);
      if (pinOk && priceOk && price2Ok && price3Ok && qtyOk) {
         OrderTicketFragment panel = p.parentPanel;
         if (panel != null) {
            String key = p.pendingKey;
            double price = p.price;
            double price2 = p.price2;
            double price3 = p.price3;
            long qty = p.qty;
            String type = p.priceType;
            boolean dayTrading = p.sideEnabled;
            if (p == panel.depthFragment) {
               boolean hasPrice = !Double.isNaN(price) && price > 0.0D;
               // The panel also needs both its pendingKey and this ticket's pendingKey set, and a
               // non-zero quantity.
               boolean ready = !f_2.isNullOrEmpty(panel.pendingKey) && !f_2.isNullOrEmpty(key) && qty != 0L;
               boolean valid;
               // An empty type never proceeds. A type that fails isValidType proceeds with
               // orderPrice 0. A type that passes needs a positive price and either sAutoRefresh
               // or, under sIsLoading, type "04", and then sends the price.
               if (!f_2.isNullOrEmpty(type)) {
                  if (!UiUtil.isValidType(type)) {
                     valid = ready;
                  } else {
                     boolean typeOk = WorkspaceFragment.sAutoRefresh && hasPrice || WorkspaceFragment.sIsLoading && type.equals("04") && hasPrice;
                     valid = ready && typeOk;
                     orderPrice = price;
                  }
               } else {
                  valid = false;
                  orderPrice = price;
               }

               if (valid) {
                  panel.price = orderPrice;
                  panel.bidPriceValue = price2;
                  panel.askPriceValue = price3;
                  panel.quantity = qty;
                  panel.priceType = type;
                  panel.orderStep = 2;
                  panel.dayTrading = dayTrading;
                  panel.advanceOrderFlow();
               }
            }
         }
      }

   }

   /**
    * Picks the input mode for the tapped pad tab. The lot pad closes field entry (7), the
    * bid/offer tab opens mode 8, the advance tab mode 6, and the number-pad tab opens the first
    * field currently allowed.
    */
   public static void onPadTabClick(TicketFragment p, View src) {
      if (src != null) {
         int id = src.getId();
         int mode = 7;
         if (id != ResIds.btn_LotPad) {
            if (id == ResIds.btn_NumPad) {
               // Under sIsLoading the number pad prefers quantity, then price, then the PIN when
               // canEditPrice holds, and otherwise mode stays 7. Without sIsLoading or
               // sAutoRefresh it always opens quantity. With sAutoRefresh it opens price when
               // editable, else quantity when enabled, else 7.
               if (WorkspaceFragment.sIsLoading) {
                  if (p.qtyEnabled) {
                     mode = 4;
                  } else if (!p.priceEditable) {
                     if (p.canEditPrice()) {
                        mode = 5;
                     }
                  } else {
                     mode = 1;
                  }
               } else if (!WorkspaceFragment.sAutoRefresh) {
                  mode = 4;
               } else if (!p.priceEditable) {
                  if (p.qtyEnabled) {
                     mode = 4;
                  }
               } else {
                  mode = 1;
               }

               // The new field's draft is preloaded from its committed value before commitInput
               // below commits the old field. The PIN draft starts empty.
               switch (IntEnums.ordinal(mode)) {
                  case 0:
                     p.priceText = p.formatPriceValue(p.price);
                     p.priceTypeOverride = p.priceType;
                     break;
                  case 3:
                     p.qtyText = p.formatQty(p.qty);
                     break;
                  case 4:
                     p.pinText = "";
                     mode = 5;
                     break;
                  default:
                     break;
               }
            } else if (id == ResIds.btn_BidOffer) {
               mode = 8;
            } else if (id == ResIds.btn_AdvancePad) {
               mode = 6;
            }
         }

         // A tab that leaves the mode unchanged commits and redraws nothing.
         if (p.inputMode != mode) {
            p.commitInput();
            p.setInputMode(mode);
            p.refreshPad();
         }
      }

   }

   /**
    * Re-reads each caption from string resources, with contract or share wording for futures. It
    * then reapplies the order-type text and the trade-currency caption through updateOrderType and
    * updateField.
    */
   @Override
   public final void onSettingsChanged(Language lang) {
      this.updateTitle();
      boolean isFc = this.isFutures();
      if (this.views.txtQty != null) {
         this.views.txtQty.setCapText(isFc ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.LBL_SHARE);
         this.views.txtQty.setPlaceHolder(isFc ? "" : UiUtil.getString(StringIds.LBL_QTY));
      }

      this.setTextFromResource(this.views.lblCapOrderAmount, StringIds.LBL_ORDER_AMOUNT);
      this.setTextFromResource(this.views.lblCapSellableQty, StringIds.LBL_SELLABLE_QTY);
      this.setTextFromResource(this.views.lblCapLotSize, StringIds.LBL_TRADE_LOT_SIZE);
      this.setTextFromResource(this.views.lblCapLotSizePad, StringIds.LBL_TRADE_LOT_SIZE);
      this.setTextFromResource(this.views.btnConfirm, this.isBuy ? StringIds.BTN_BUY : StringIds.BTN_SELL);
      this.setTextFromResource(this.views.btnClear, StringIds.BTN_CLEAR);
      this.setTextFromResource(this.views.btnFuturesClear, StringIds.BTN_CLEAR);
      this.updateCurrencyLabels();
      this.setTextFromResource(this.views.lblCapTp, StringIds.LBL_PURCHASING_POWER);
      this.setTextFromResource(this.views.lblCapPosition, StringIds.LBL_POSITION);
      // The lot tab reads contracts or shares under sIsLoading, and lots otherwise.
      this.setTextFromResource(this.views.btnLotPad, WorkspaceFragment.sIsLoading ? (isFc ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.BTN_TAB_SHARE) : StringIds.BTN_TAB_LOT);
      this.setTextFromResource(this.views.btnNumPad, StringIds.BTN_TAB_PAD);
      this.setTextFromResource(this.views.btnBidOffer, StringIds.BTN_BID_ASK);
      this.setTextFromResource(this.views.btnAdvancePad, StringIds.BTN_TAB_ADVANCE);
      if (this.views.txtPin != null) {
         this.views.txtPin.setPlaceHolder(StringIds.LBL_PIN);
      }

      this.setTextFromResource(this.views.lblCapOrderBid, StringIds.LBL_BID);
      this.setTextFromResource(this.views.lblCapOrderOffer, StringIds.LBL_ASK);
      this.setTextFromResource(this.views.lblCapOrderBidVol, StringIds.LBL_BID_QTY);
      this.setTextFromResource(this.views.lblCapOrderOfferVol, StringIds.LBL_ASK_QTY);
      if (this.views.lblDayTrading != null) {
         this.setTextFromResource(this.views.lblDayTrading, StringIds.LBL_DAY_TRADING);
      }

      this.updateOrderType(QuoteField.CurrOrderType, this.connectionState);
      this.updateField(QuoteField.TradeCurrency, this.stock);
   }

   /**
    * Hides the order-type row while the PIN is entered. It disables the button whose tag equals
    * the active type, so the current choice cannot be picked again, and enables the rest. The
    * active type is priceTypeOverride in price entry and priceType otherwise.
    */
   public final void refreshTypeButtons() {
      View container = this.views.orderTypeContainer;
      if (container != null) {
         container.setVisibility(this.inputMode != 5 ? View.VISIBLE : View.GONE);
         synchronized (this.orderTypeTags) {
            int count = this.orderTypeTags.size();

            for (int index = 0; index < count; ++index) {
               String tag = (String) this.orderTypeTags.get(index);
               // Tags and buttons are paired by index; refreshOrderTypes builds the buttons in tag
               // order.
               View button = (Button) this.orderTypeButtons.get(index);
               boolean enabled = true;
               String current = this.inputMode == 1 ? this.priceTypeOverride : this.priceType;
               if (current != null && current.equals(tag)) {
                  enabled = false;
               }

               button.setEnabled(enabled);
            }
         }
      }
   }

   /**
    * When UiUtil.isValidType rejects the active type, the price box shows a single space and the
    * market text label becomes visible instead of GONE. While the price box is being typed
    * into, the typed text is shown when dataChanged; otherwise the formatted committed price is
    * shown.
    */
   public final void updatePriceDisplay(boolean dataChanged) {
      boolean isTypeValid = !UiUtil.isValidType(this.inputMode == 1 ? this.priceTypeOverride : this.priceType);
      // With no stock, exchange 1 is passed to formatOrderType.
      short exch = this.stock != null ? this.stock.tradeExchange : (short) 1;
      String marketText = "";
      String text;
      if (!Double.isNaN(this.price) && this.price > 0.0D) {
         text = ValueFormatter.format(FormatType.TicketPrice, this.price);
      } else {
         text = "";
      }

      // formatPrice re-groups the integer part of both the committed text and the draft.
      text = !f_2.isNullOrEmpty(text) ? this.formatPrice(text) : "";
      String priceValue = this.formatPrice(this.priceText);
      String marketState = this.inputMode == 1 ? this.priceTypeOverride : this.priceType;
      // Under sIsLoading every type gets a market label from formatOrderType; otherwise only type
      // "01" gets the market-price string.
      if (WorkspaceFragment.sIsLoading) {
         marketText = ValueFormatter.formatOrderType(marketState, exch);
      } else if (!f_2.isNullOrEmpty(marketState) && marketState.equals("01")) {
         marketText = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
      }

      if (isTypeValid) {
         text = " ";
         priceValue = text;
      } else if (!dataChanged || this.inputMode != 1) {
         priceValue = text;
      }

      int marketTextVis = isTypeValid && !f_2.isNullOrEmpty(marketText) ? View.VISIBLE : View.GONE;
      boolean bFc = this.isFutures();
      UiUtil.post(new TextUpdater(this, priceValue, bFc, marketText, marketTextVis), this.activity);
      // Each price redraw also recomputes the order amount and the enabled state of the type
      // buttons.
      this.updateCharges();
      this.refreshTypeButtons();
   }

   @Override
   public final void onLanguageChanged(ColorTheme scheme) {
      super.onLanguageChanged(scheme);
      this.setViewTextColorRes(this.views.lblCapOrderAmount, ColorIds.FGCOLOR_TEXT_ORDER_AMOUNT);
      this.setViewTextColorRes(this.views.lblOrderAmount, ColorIds.FGCOLOR_TEXT_ORDER_AMOUNT);
      this.setViewTextColorRes(this.views.lblCapSellableQty, ColorIds.FGCOLOR_TEXT_SELLABLE);
      this.setViewTextColorRes(this.views.lblSellableQty, ColorIds.FGCOLOR_TEXT_SELLABLE);
      this.setViewTextColorRes(this.views.lblCapLotSize, ColorIds.FGCOLOR_TEXT_CAP);
      this.setViewTextColorRes(this.views.lblLotSize, ColorIds.FGCOLOR_TEXT_CAP);
      this.setViewTextColorRes(this.views.lblCapLotSizePad, ColorIds.FGCOLOR_TEXT_CAP);
      this.setViewTextColorRes(this.views.lblLotSizePad, ColorIds.FGCOLOR_TEXT_CAP);
      if (this.views.lblDayTrading != null) {
         this.setViewTextColorRes(this.views.lblDayTrading, ColorIds.FGCOLOR_TEXT_WHITE);
      }

      // The day-trading button uses the enable images while sideEnabled is set and the disable
      // images otherwise.
      int normalImage = UiUtil.getDrawableId(this.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N);
      int pressedImage = UiUtil.getDrawableId(this.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_H : ColorIds.IMG_BTN_CLICK_DISABLE_H);
      CustImageButton dayTradingButton = this.views.btnDayTrading;
      if (dayTradingButton != null) {
         android.support.v4.media.session.h_2.setImageStatesOrScroll(dayTradingButton, normalImage, pressedImage, 0);
      }

      this.setViewTextColorRes(this.views.lblDebtRatio, ColorIds.FGCOLOR_TEXT_DEF_BLACK);
      this.setViewBackgroundRes(this.views.btnLotPad, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(this.views.btnNumPad, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(this.views.btnBidOffer, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundRes(this.views.btnAdvancePad, ColorIds.DRAW_BTN_TAB);
      this.setViewBackgroundColorRes(this.views.sep1, ColorIds.BDCOLOR_VIEW_TAB);
      this.setViewBackgroundColorRes(this.views.sep9, ColorIds.BDCOLOR_SEP_DEF);
      this.setViewBackgroundRes(this.views.lotPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if (this.views.lotPad != null) {
         this.views.lotPad.refreshBackgrounds();
      }

      this.setViewBackgroundRes(this.views.qtyPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if (this.views.qtyPad != null) {
         this.views.qtyPad.applyTheme();
      }

      this.setViewBackgroundRes(this.views.pricePad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if (this.views.pricePad != null) {
         this.views.pricePad.applyTheme();
      }

      this.setViewBackgroundRes(this.views.numPadContainer, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if (this.views.numPad != null) {
         this.views.numPad.applyTheme();
      }

      this.setViewBackgroundRes(this.views.bidOfferPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      this.setViewBackgroundRes(this.views.advancePad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      this.setViewBackgroundColorRes(this.views.advancePadLine, ColorIds.BDCOLOR_ADVANCEPAD_LINE);
      if (this.views.lblCapBuy != null) {
         this.views.lblCapBuy.setTextColor(UiUtil.getColor(WorkspaceFragment.sIsLoading ? ColorIds.FGCOLOR_TEXT_BID : ColorIds.FGCOLOR_TEXT_DEF_GRAY));
      }

      if (this.views.lblCapSell != null) {
         this.views.lblCapSell.setTextColor(UiUtil.getColor(WorkspaceFragment.sIsLoading ? ColorIds.FGCOLOR_TEXT_ASK : ColorIds.FGCOLOR_TEXT_DEF_GRAY));
      }

      if (this.views.directBuyView != null) {
         this.views.directBuyView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      if (this.views.directSellView != null) {
         this.views.directSellView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
      this.setViewBackgroundColor(this.views.bidAskSep, sepColor);
      this.setViewBackgroundColor(this.views.bidQueueSep, sepColor);
      if (this.views.bidView != null) {
         this.views.bidView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      if (this.views.offerView != null) {
         this.views.offerView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
      }

      // Under sIsLoading the queues draw on a transparent background; otherwise on the default
      // view colour.
      this.setViewBackgroundColorRes(this.views.bidQueue, WorkspaceFragment.sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);
      if (this.views.bidQueue != null) {
         this.views.bidQueue.applyTheme(scheme);
      }

      this.setViewBackgroundColorRes(this.views.askQueue, WorkspaceFragment.sIsLoading ? ColorIds.TRANSPARANT : ColorIds.BGCOLOR_VIEW_DEF);
      if (this.views.askQueue != null) {
         this.views.askQueue.applyTheme(scheme);
      }

      int normal = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
      this.setViewTextColor(this.views.lblCapOrderBid, normal);
      this.setViewTextColor(this.views.lblCapOrderBidVol, normal);
      this.setViewTextColor(this.views.lblCapOrderOffer, normal);
      this.setViewTextColor(this.views.lblCapOrderOfferVol, normal);
      this.updateSideButtons();
      this.refreshBuyingPower();
      Quote2 quote = this.stock;
      if (quote == null) {
         quote = new Quote2(null);
      }

      this.updateField(QuoteField.BidPrice, quote);
      this.updateField(QuoteField.AskPrice, quote);
   }

   @Override
   public final void onDetach() {
      this.parentPanel = null;
      this.mCalled = true;
   }

   /**
    * Loads a side, price, quantity and type picked from a quote tile or queue row. Any open text
    * field or the bid/offer pad (modes 1–5 and 8) is committed and closed first, while the advance
    * pad (6) stays open. The price is scaled by priceFactor, rounded with priceRounder for
    * this.currency and scaled back, and all three prices take that value.
    */
   public final void applyQuote(boolean isBuy, double price, long qty, String priceType) {
      int mode = this.inputMode;
      if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5 || mode == 8) {
         this.commitInput();
         this.setInputMode(7);
      }

      // The side passes through setQtyEditable, so trigger and stop types can mask a buy request
      // off.
      this.setQtyEditable(isBuy);
      double pf = 1.0D;
      if (this.stock != null) {
         pf = this.stock.priceFactor;
      }

      if (!Double.isNaN(price)) {
         double rounded = AppGlobals.priceRounder.round(this.currency, price * pf) / pf;
         this.price = rounded;
         this.price2 = rounded;
         this.price3 = rounded;
      }

      // Long.MIN_VALUE or a quantity of 0 or less keeps the current quantity.
      if (qty != Long.MIN_VALUE && qty > 0L) {
         this.qty = qty;
      }

      // Under sIsLoading, a given type other than "04" wins. An empty or "04" type becomes "04"
      // when the new price is positive and isValidType accepts the given type. An empty result
      // falls back to "04".
      if (WorkspaceFragment.sIsLoading) {
         boolean emptyType = f_2.isNullOrEmpty(priceType);
         String defaultType = "04";
         if (!emptyType && !priceType.equals("04")) {
            this.priceType = priceType;
         } else if (!Double.isNaN(price) && this.price > 0.0D && UiUtil.isValidType(priceType)) {
            this.priceType = "04";
         }

         this.priceType = !f_2.isNullOrEmpty(this.priceType) ? this.priceType : defaultType;
         boolean editable = this.priceEditable;
         UiUtil.post(new MultiActionRunnable(this, editable, 5), this.activity);
      }

      // Every field frame and display is redrawn with dataChanged set.
      this.refreshQtyEdit(true);
      this.refreshPriceEdit(true);
      this.refreshTriggerEdit(true);
      this.refreshPrice3Edit(true);
      this.refreshPinEdit(true);
      this.updatePriceDisplay(true);
      this.refreshPrice2(true);
      this.refreshPrice3(true);
      this.refreshQty(true);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.refreshPricesOnQuote();
      this.refreshAvailQtys();
      this.refreshTradingPower();
      this.refreshBuyingPower();
      this.updateCurrencyLabels();
      QuoteField field = QuoteField.CurrOrderType;
      TradeSessionState session = this.connectionState;
      this.updateOrderType(field, session);
      this.updateOrderType(QuoteField.IsNeedTradePIN, session);
      this.updateOrderType(QuoteField.IsNeedFuturesTradePIN, session);
      this.updateSideButtons();
      this.updatePriceDisplay(true);
      this.refreshPrice2(true);
      this.refreshPrice3(true);
      this.refreshQty(true);
      this.refreshPin();
      boolean isFc = this.isFutures();
      if (this.lastFlag != isFc) {
         this.lastFlag = isFc;
         UiUtil.post(new ViewUpdateTask(this, isFc, 6), this.activity);
      }

      this.updateHighlights();
      this.setInputMode(this.inputMode);
   }

   /**
    * Stores the mode, redraws all five field frames, and posts the visibility of the entry for
    * each of modes 1 to 5 and the futures-dependent layout. It neither commits nor preloads
    * drafts; callers do that around it.
    */
   public final void setInputMode(int mode) {
      this.inputMode = mode;
      boolean isFuturesCopy = this.isFutures();
      this.refreshQtyEdit(true);
      this.refreshPriceEdit(true);
      this.refreshTriggerEdit(true);
      this.refreshPrice3Edit(true);
      this.refreshPinEdit(true);
      int current = this.inputMode;
      UiUtil.post(new VisibilityScroller(this, current == 1, current == 2, current == 3, current == 4, current == 5), this.activity);
      this.refreshTypeButtons();
      UiUtil.post(new ModeUpdater(this, isFuturesCopy, 4), this.activity);
   }

   @Override
   public final void onStart() {
      super.onStart();
      QuoteField field = QuoteField.CurrOrderType;
      DataSource session = this.connectionState;
      session.addListener(this, field);
      session.addListener(this, QuoteField.IsNeedTradePIN);
      session.addListener(this, QuoteField.IsNeedFuturesTradePIN);
      AppGlobals.tradeSettings.addListener(this, QuoteField.IsEnableTLOBuyOrder);
      AppGlobals.tradeSettings.addListener(this, QuoteField.IsEnableBKOBuyOrder);
   }

   @Override
   public final void onStop() {
      super.onStop();
      QuoteField field = QuoteField.CurrOrderType;
      DataSource session = this.connectionState;
      session.removeListener(this, field);
      session.removeListener(this, QuoteField.IsNeedTradePIN);
      session.removeListener(this, QuoteField.IsNeedFuturesTradePIN);
      AppGlobals.tradeSettings.removeListener(this, QuoteField.IsEnableTLOBuyOrder);
      AppGlobals.tradeSettings.removeListener(this, QuoteField.IsEnableBKOBuyOrder);
      // Uncommitted drafts are dropped on stop, while the committed price, quantity and session
      // PIN stay.
      this.qtyText = "";
      this.priceText = "";
      this.priceText2 = "";
      this.priceText3 = "";
      this.priceTypeOverride = "";
      this.pinText = "";
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      boolean simple = this.isSimpleMode();
      app.settings2.AppConfig settings = this.appSettings;
      // The bid/offer tab shows only in layoutMode 3 outside simple mode; the futures container
      // only in layoutMode 3.
      int hideBidOffer = !simple && settings.layoutMode == 3 ? 0 : 1;
      if (this.views.btnBidOffer != null) {
         this.views.btnBidOffer.setVisibility(hideBidOffer != 0 ? View.GONE : View.VISIBLE);
      }

      if (this.views.futuresContainer != null) {
         this.views.futuresContainer.setVisibility(settings.layoutMode != 3 ? View.GONE : View.VISIBLE);
      }

      if (this.views.bidView != null) {
         this.views.bidView.setTag("B");
         this.views.bidView.setOnClickListener(new ActionClickListener(this, 2));
      }

      if (this.views.offerView != null) {
         this.views.offerView.setTag("S");
         this.views.offerView.setOnClickListener(new TypeClickListener(this, 2));
      }

      boolean clickable = TradeSettings.isQueueClickable();
      if (this.views.bidQueue != null) {
         this.views.bidQueue.listener = this;
         this.views.bidQueue.setClickable(clickable);
      }

      if (this.views.askQueue != null) {
         this.views.askQueue.listener = this;
         this.views.askQueue.setClickable(clickable);
      }

      // A stock set before the view existed gets its queues loaded now.
      if (this.stock != null) {
         this.refreshOrderQueue(this.stock);
      }

      if (this.views.btnDayTrading != null) {
         this.views.btnDayTrading.setOnClickListener(new RowClickListener(this, 2));
      }

      if (this.views.lotPad != null) {
         this.views.lotPad.listener = this;
         this.setupLotPad();
      }

      if (this.views.numPad != null) {
         this.views.numPad.listener = this;
      }

      if (this.views.pricePad != null) {
         this.views.pricePad.listener = this;
      }

      if (this.views.qtyPad != null) {
         this.views.qtyPad.listener = this;
      }

      if (this.views.txtPrice != null) {
         this.views.txtPrice.listener = this;
      }

      if (this.views.txtPrice2 != null) {
         this.views.txtPrice2.listener = this;
      }

      if (this.views.txtPrice3 != null) {
         this.views.txtPrice3.listener = this;
      }

      if (this.views.txtQty != null) {
         this.views.txtQty.listener = this;
      }

      if (this.views.txtPin != null) {
         this.views.txtPin.listener = this;
      }
   }

   /**
    * Returns the ticket to an empty buy order. It unsubscribes from the stock, exchange, holding
    * and position, clears the balance, zeroes prices and quantity, resets the lot to 1 and drops
    * every draft. The order type becomes "04" under sIsLoading and the session's current type
    * otherwise.
    */
   public final void resetState() {
      this.setStock(null);
      this.setAccountInfo(null);
      DataSource position = this.positionInfo;
      if (position != null) {
         position.removeListeners(this);
         this.positionInfo = null;
      }

      // refreshTradingPower runs after positionInfo is cleared, so it draws an empty AccountData.
      this.refreshTradingPower();
      this.buyingPowerInfo = null;
      this.price = 0.0D;
      this.price2 = 0.0D;
      this.price3 = 0.0D;
      this.lotSize = 1L;
      this.qty = 0L;
      this.currency = null;
      this.priceType = WorkspaceFragment.sIsLoading ? "04" : this.connectionState.currOrderType;
      this.inputMode = 7;
      this.isBuy = true;
      this.qtyText = "";
      this.priceText = "";
      this.priceText2 = "";
      this.priceText3 = "";
      this.priceTypeOverride = "";
      this.pinText = "";
      this.priceEditable = true;
      this.qtyEnabled = true;
   }

   /**
    * Turns the draft of the active field into its committed value and redraws that field. The
    * modes without a text draft (6, 7 and 8) fall to the default case and do nothing.
    */
   public final void commitInput() {
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            // Price: the override becomes the order type. When that type fails isValidType the
            // price is 0; otherwise the draft is parsed and rounded to the spread table. The draft
            // is then rebuilt from the committed price, or blanked for such types.
            this.price = !UiUtil.isValidType(this.priceType = this.priceTypeOverride) ? 0.0D : this.parsePrice(this.priceText);
            this.priceText = !UiUtil.isValidType(this.inputMode == 1 ? this.priceTypeOverride : this.priceType) ? "" : this.formatPriceValue(this.price);
            this.updatePriceDisplay(false);
            break;
         case 1:
            // Second and third prices are parsed, rounded and reformatted; an empty draft gives 0
            // and empty text.
            this.priceText2 = this.formatPriceValue(this.price2 = this.parsePrice(this.priceText2));
            this.refreshPrice2(false);
            break;
         case 2:
            this.priceText3 = this.formatPriceValue(this.price3 = this.parsePrice(this.priceText3));
            this.refreshPrice3(false);
            break;
         case 3: {
            // Quantity is parsed with 0 as default and rounded down to whole lots once at least
            // one lot is typed. Below one lot it stays as typed unless sAutoRefresh is set. With
            // lot 100, "250" gives 200, and "50" gives 50, or 0 under sAutoRefresh.
            long value = ByteUtils.parseLong(0L, this.qtyText, false);
            long currentLotSize = this.lotSize;
            long lots = value / currentLotSize;
            if (WorkspaceFragment.sAutoRefresh || value >= currentLotSize) {
               value = lots * currentLotSize;
            }

            this.qty = value;
            this.qtyText = this.formatQty(value);
            this.refreshQty(false);
            break;
         }
         case 4:
            // The PIN draft goes straight into the session.
            this.connectionState.tradePin = this.pinText;
            this.refreshPin();
            break;
         default:
            break;
      }
   }

   /**
    * Steps a price given in scaled units (price times priceFactor) and returns scaled units. A
    * positive price is rounded up or down with priceRounder for this.currency. From 0 or below,
    * with pricingEnabled, a market price is returned as is without rounding: for non-futures the
    * ask when buying or the bid when selling, then the last price, then the previous close. With
    * nothing positive, 0 goes to the rounder. Returns NaN when no stock is set.
    */
   public final double adjustPrice(double price, boolean isUp) {
      if (this.stock == null) {
         return Double.NaN;
      }

      boolean isOk = false;
      if (price <= 0.0D) {
         boolean isFuture = this.isFutures();
         Quote2 quote;
         double pf;
         double freshPrice;
         if (this.pricingEnabled && (quote = this.stock) != null) {
            pf = quote.priceFactor;
            // take the opposite side first, then the last price, then the previous close
            if ((isFuture || !this.isBuy || Double.isNaN(quote.askPrice) || !((freshPrice = this.stock.askPrice) > 0.0D))
                  && ((isFuture || this.isBuy || Double.isNaN(this.stock.bidPrice) || !((freshPrice = this.stock.bidPrice) > 0.0D))
                  && (Double.isNaN(this.stock.lastPrice) || !((freshPrice = this.stock.lastPrice) > 0.0D)))) {
               if (Double.isNaN(this.stock.prevClose)) {
                  freshPrice = 0.0D;
               } else {
                  freshPrice = this.stock.prevClose;
                  if (!(freshPrice > 0.0D)) {
                     freshPrice = 0.0D;
                  }
               }
            }
         } else {
            pf = 1.0D;
            freshPrice = 0.0D;
         }

         // The fallback is scaled by priceFactor so it is in the same units the caller passed in.
         price = freshPrice * pf;
         if (price > 0.0D) {
            isOk = true;
         }
      }

      if (!isOk) {
         if (isUp) {
            price = AppGlobals.priceRounder.roundUp(this.currency, price);
         } else {
            price = AppGlobals.priceRounder.roundDown(this.currency, price);
         }
      }

      return price;
   }

   @Override
   public final void onOrderQueueItem(UCOrderQueueView cntrl, int index) {
      if (this.stock != null && !f_2.isNullOrEmpty(this.stock.symbol) && index >= 0) {
         boolean isBid = cntrl == this.views.bidQueue;
         ArrayList queue = isBid ? this.stock.bidQueue : this.stock.askQueue;
         if (index < queue.size()) {
            QuoteRow row = (QuoteRow) queue.get(index);
            double price = row.price;
            String type;
            if (WorkspaceFragment.sAutoRefresh) {
               type = this.priceType;
            } else {
               boolean atOrder = row.isAtOrder;
               type = "04";
               if (atOrder) {
                  short exchangeCode = this.stock.exchangeCode;
                  int atMode = IntEnums.ordinal(this.connectionState.getExchangeInfo(exchangeCode).atOrderMode);
                  if (atMode != 3) {
                     if (atMode == 4) {
                        type = "06";
                     }
                  } else {
                     type = "01";
                  }
               }
            }

            this.applyQuote(isBid, price, this.qty, type);
         }
      }
   }

   /**
    * Reacts to session fields by ordinal. 69 and 70 toggle the PIN box, made INVISIBLE when
    * canEditPrice is false. Ordinal 13, only under sAutoRefresh, reloads the order type: SSE and
    * SZSE symbols force "04" and others take the session's current type, and then the label, price
    * boxes and side are redrawn.
    */
   public final void updateOrderType(QuoteField field, TradeSessionState source) {
      InputViews inputViews = this.views;
      if (inputViews != null && source != null && field != QuoteField.None) {
         int ordinal = field.ordinal();
         if (ordinal != 13) {
            if (ordinal == 69 || ordinal == 70) {
               // INVISIBLE keeps the box's layout space, unlike GONE.
               int visibility = !this.canEditPrice() ? View.INVISIBLE : View.VISIBLE;
               UiUtil.post(new VisibilityTask(visibility, 3, this), this.activity);
            }
         } else if (WorkspaceFragment.sAutoRefresh) {
            MarketType market;
            if (this.stock != null) {
               market = UiUtil.sourceOf(this.stock.symbol);
            } else {
               market = MarketType.None;
            }

            String val;
            if (market != MarketType.SSE && market != MarketType.SZSE) {
               val = source.currOrderType;
            } else {
               val = "04";
            }

            this.priceType = val;
            // priceEditable is recomputed here, so a type that fails isValidType also blocks the
            // price step buttons and price typing.
            boolean editable = this.priceEditable = UiUtil.isValidType(val);
            UiUtil.post(new MultiActionRunnable(this, editable, 5), this.activity);
            this.updatePriceDisplay(false);
            String text = source.getOrderTypeText(this.appSettings.language, this.priceType);
            this.setViewText(inputViews.lblOrderType, text);
            if (WorkspaceFragment.sAutoRefresh) {
               boolean hasPrice2 = this.isTriggerOrder() || this.isStopOrder();
               boolean hasPrice3 = this.isStopOrder();
               UiUtil.post(new VisibilityUpdater(this, hasPrice2, hasPrice3, 1), this.activity);
               this.refreshPriceEdit(true);
               this.refreshTriggerEdit(true);
               this.refreshPrice3Edit(true);
               boolean currentEditable = this.priceEditable;
               UiUtil.post(new MultiActionRunnable(this, currentEditable, 5), this.activity);
            }

            // Re-applying the current side lets setQtyEditable mask it again for the new trigger
            // or stop type.
            this.setQtyEditable(this.isBuy);
         }
      }
   }

   /**
    * Redraws the part of the ticket that depends on one quote field, chosen by the field's
    * ordinal; fields with no case do nothing. The quote may be empty when no stock is set, which
    * blanks the labels.
    */
   public final void updateField(QuoteField field, Quote2 source) {
      if (this.views != null && source != null && field != QuoteField.None) {
         // the quote fields are told apart by their position in QuoteField
         int ordinal = field.ordinal();
         switch (ordinal) {
            case 184:
               this.updateOrderType(QuoteField.CurrOrderType, this.connectionState);
               return;
            case 388:
               // The caption starts as "KVND" or "-", becomes the price label for futures, and
               // becomes the currency code, prefixed with K under sIsLoading, when the quote has
               // one. With sIsLoading, currency "USD" gives "KUSD".
               this.priceCaption = WorkspaceFragment.sIsLoading ? "KVND" : "-";
               if (this.isFutures()) {
                  this.priceCaption = UiUtil.getString(StringIds.LBL_PRICE);
               }

               if (!f_2.isNullOrEmpty(source.tradeCurrency)) {
                  this.priceCaption = (WorkspaceFragment.sIsLoading ? "K" : "") + source.tradeCurrency;
               }

               UiUtil.post(new RefreshTask(22, this), this.activity);
               // the spread table is re-applied as well
            case 219:
            case 387: {
               // The spread code comes from tradeSpreadCode, or else the numeric code printed in
               // US format, so 7 becomes "7". A missing numeric code keeps the previous value.
               if (!f_2.isNullOrEmpty(source.tradeSpreadCode)) {
                  this.currency = source.tradeSpreadCode;
               } else {
                  int spreadCode = source.spreadCodeNum;
                  if (spreadCode != Integer.MIN_VALUE) {
                     this.currency = String.format(Locale.US, "%d", Integer.valueOf(spreadCode));
                  }
               }

               // All three prices are re-rounded to the new table in scaled units and redrawn, so
               // the held values stay on valid steps.
               double pf = source.priceFactor;
               this.price = AppGlobals.priceRounder.round(this.currency, this.price * pf) / pf;
               this.price2 = AppGlobals.priceRounder.round(this.currency, this.price2 * pf) / pf;
               this.price3 = AppGlobals.priceRounder.round(this.currency, this.price3 * pf) / pf;
               this.updatePriceDisplay(true);
               this.refreshPrice2(true);
               this.refreshPrice3(true);
               return;
            }
            case 205:
            case 392: {
               // The exchange info is looked up and subscribed only while none is held; setStock
               // or resetState clears it.
               if (this.exchangeInfo == null) {
                  ExchangeInfo info = this.connectionState.getExchangeInfo(source.exchangeCode);
                  this.exchangeInfo = info;
                  if (info != null) {
                     info.addListener(this, QuoteField.MktStatus);
                     if (this.views.bidQueue != null) {
                        this.views.bidQueue.setDataContextExchgInfo(this.exchangeInfo);
                     }

                     if (this.views.askQueue != null) {
                        this.views.askQueue.setDataContextExchgInfo(this.exchangeInfo);
                     }
                  }
               }

               // Tags are replaced under their lock before the buttons are rebuilt from them.
               synchronized (this.orderTypeTags) {
                  this.orderTypeTags.clear();
                  if (this.exchangeInfo != null) {
                     this.orderTypeTags.addAll(this.exchangeInfo.orderTypes);
                  }
               }

               this.refreshOrderTypes();
               boolean isFc = this.isFutures();
               if (this.lastFlag != isFc) {
                  this.lastFlag = isFc;
                  UiUtil.post(new ViewUpdateTask(this, isFc, 6), this.activity);
               }

               return;
            }
            case 382: {
               View bar = this.views.bidOfferBar;
               double ratio = source.bidRatio;
               boolean noRatio = Double.isNaN(ratio);
               int bidColor = UiUtil.getColor(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
               int askColor = UiUtil.getColor(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
               // A NaN ratio draws an even 0.5 bar in the neutral colour.
               double shownRatio = noRatio ? 0.5D : ratio;
               this.setViewBackgroundDrawable(bar, new ColorBar(bidColor, askColor, (float) shownRatio));
               return;
            }
            case 254:
            case 395:
               // A set AT flag replaces the bid price with the exchange's AT text. Otherwise the
               // price flashes only when the change came from BidPrice itself while updatesEnabled
               // is set, so a bulk redraw does not flash.
               if (source.atFlagBid) {
                  this.setStyledText(this.views.lblBid0, ValueFormatter.formatAtFlag(source.exchangeCode), TextStyle.StyleVal);
                  return;
               }

               this.setFlashText(this.views.lblBid0, ValueFormatter.format(FormatType.BidAskPrice, source.bidPrice), WorkspaceFragment.sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleDefWhite, source.bidFlash, field == QuoteField.BidPrice && this.updatesEnabled);
               return;
            case 255:
            case 396:
               // The ask label follows the same rule as the bid label, using the ask AT flag,
               // askFlash and AskPrice.
               if (source.atFlagAsk) {
                  this.setStyledText(this.views.lblAsk0, ValueFormatter.formatAtFlag(source.exchangeCode), TextStyle.StyleVal);
                  return;
               }

               this.setFlashText(this.views.lblAsk0, ValueFormatter.format(FormatType.BidAskPrice, source.askPrice), WorkspaceFragment.sIsLoading ? TextStyle.FlagUpDownNoChg : TextStyle.StyleDefWhite, source.askFlash, field == QuoteField.AskPrice && this.updatesEnabled);
               return;
            case 389: {
               long tradeLotSize = source.tradeLotSize;
               // A missing or non-positive lot becomes 1, shown as "-", and the quantity is
               // redrawn for the new lot.
               if (tradeLotSize == Long.MIN_VALUE || tradeLotSize < 1L) {
                  tradeLotSize = 1L;
               }

               this.lotSize = tradeLotSize;
               String text;
               if (tradeLotSize > 1L) {
                  text = ValueFormatter.format(FormatType.FormatLotsize, tradeLotSize);
               } else {
                  text = "-";
               }

               this.setViewText(this.views.lblLotSize, text);
               this.setViewText(this.views.lblLotSizePad, text);
               this.refreshQty(false);
               return;
            }
            case 390:
               this.setViewText(this.views.lblFloor, ValueFormatter.format(FormatType.Floor, source.tradeFloor));
               return;
            case 391:
               this.setViewText(this.views.lblCeiling, ValueFormatter.format(FormatType.Ceiling, source.tradeCeiling));
               return;
            default:
               return;
         }
      }
   }

   @Override
   public final void onPushMessage(PushMessage message) {
      if (!(message instanceof ResultEvent)) {
         return;
      }

      if (((ResultEvent) message).action.ordinal() == 38) {
         this.buyingPowerInfo = (AccountBalance) message;
         this.refreshBuyingPower();
         UiUtil.post(new UiUpdateTask(19, this), this.activity);
      }
   }

   /**
    * Loads the pad for the active field. The price modes seed the price pad from the committed
    * value and give the number pad the draft and raw value. Quantity rounds the draft to lots for
    * the quantity pad. The PIN mode passes the draft and the session PIN.
    */
   public final void refreshPad() {
      // A price pad opens empty: the shown price (pendingInput) stands until the first key replaces it.
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0: {
            String rawValue = this.formatPriceValue(this.price);
            this.updatePriceDisplay(true);
            if (this.views.pricePad != null) {
               this.views.pricePad.pendingInput = rawValue;
               this.views.pricePad.input = "";
            }

            if (this.views.numPad == null) {
               return;
            }

            this.views.numPad.setValues(this.priceText, String.valueOf(this.price));
            return;
         }
         case 1: {
            String rawValue = this.formatPriceValue(this.price2);
            this.refreshPrice2(true);
            if (this.views.pricePad != null) {
               this.views.pricePad.pendingInput = rawValue;
               this.views.pricePad.input = "";
            }

            if (this.views.numPad == null) {
               return;
            }

            this.views.numPad.setValues(this.priceText2, String.valueOf(this.price2));
            return;
         }
         case 2: {
            String rawValue = this.formatPriceValue(this.price3);
            this.refreshPrice3(true);
            if (this.views.pricePad != null) {
               this.views.pricePad.pendingInput = rawValue;
               this.views.pricePad.input = "";
            }

            if (this.views.numPad == null) {
               return;
            }

            this.views.numPad.setValues(this.priceText3, String.valueOf(this.price3));
            return;
         }
         case 3: {
            // The lot rounding matches commitInput, but the result only seeds qtyPad.input and
            // this.qty is unchanged. With lot 100 and draft "250", the input becomes "200" while
            // pendingInput shows the committed quantity.
            long value = ByteUtils.parseLong(0L, this.qtyText, false);
            long currentLotSize = this.lotSize;
            long lots = value / currentLotSize;
            if (WorkspaceFragment.sAutoRefresh || value >= currentLotSize) {
               value = lots * currentLotSize;
            }

            this.refreshQty(true);
            QtyPadView qtyPad = this.views.qtyPad;
            if (qtyPad != null) {
               qtyPad.pendingInput = Long.toString(this.qty);
               ByteUtils.checkValue(qtyPad.input = Long.toString(value));
            }

            if (this.views.numPad == null) {
               return;
            }

            this.views.numPad.setValues(this.qtyText, String.valueOf(this.qty));
            return;
         }
         case 4:
            this.refreshPin();
            if (this.views.numPad == null) {
               return;
            }

            this.views.numPad.setValues(this.pinText, this.connectionState.tradePin);
            return;
         default:
            return;
      }
   }

   /**
    * Sets the buy side from the argument, masked off for trigger types unless triggerBuyEnabled
    * and for stop types unless stopBuyEnabled. So true on a trigger order with triggerBuyEnabled
    * false gives isBuy false. Only a real change updates the panel, side buttons and highlights.
    */
   public final void setQtyEditable(boolean editable) {
      if (this.isTriggerOrder()) {
         editable &= AppGlobals.tradeSettings.triggerBuyEnabled;
      } else if (this.isStopOrder()) {
         editable &= AppGlobals.tradeSettings.stopBuyEnabled;
      }

      if (editable != this.isBuy) {
         this.isBuy = editable;
         OrderTicketFragment panel = this.parentPanel;
         if (panel != null && this == panel.depthFragment) {
            panel.isBuy = editable;
            panel.updateBuySellButtons();
         }

         this.updateSideButtons();
         this.updateHighlights();
      }
   }

   /**
    * Draws each balance field from the last buying-power message, or from an empty AccountBalance
    * before one arrives. On HSC sessions the buying power goes into the debt-ratio label, and
    * available cash into the BP label unless excess equity is shown there.
    */
   public final void refreshBuyingPower() {
      AccountBalance balance = this.buyingPowerInfo;
      if (balance == null) {
         balance = new AccountBalance(0);
      }

      for (QuoteField field : (ArrayList<QuoteField>) this.balanceFields) {
         InputViews inputViews = this.views;
         if (inputViews != null && field != QuoteField.None) {
            int ordinal = field.ordinal();
            boolean hsc = this.isHsc;
            TextStyle style;
            TextView label;
            String text;
            double value;
            // Branches are picked by field ordinal; an ordinal with no branch is skipped.
            if (ordinal != 660) {
               if (ordinal == 683) {
                  this.setViewText(inputViews.lblAvailBal, balance.marginRatio);
                  continue;
               }

               if (ordinal == 730) {
                  if (!this.showExcessEquity) {
                     continue;
                  }

                  label = inputViews.lblBp;
                  text = ValueFormatter.format(FormatType.FormatCashAmount, balance.excessEquity);
                  style = TextStyle.DownOnlyBlack;
                  value = balance.excessEquity;
               } else {
                  if (ordinal == 738) {
                     this.setViewText(inputViews.lblDebtRatio, balance.debtRatio);
                     continue;
                  }

                  if (ordinal == 832) {
                     this.setViewText(inputViews.lblMaxQty, ValueFormatter.format(FormatType.FormatQty, balance.maxQty));
                     // The max-quantity branch also posts WorkspaceRunnable 8 with the balance.
                     UiUtil.postUi(new WorkspaceRunnable(this, balance, 8));
                     continue;
                  }

                  style = TextStyle.StyleBuyPwr;
                  if (ordinal != 719) {
                     if (ordinal != 720) {
                        continue;
                     }

                     label = inputViews.lblBpCny;
                     text = ValueFormatter.format(FormatType.FormatBuyPower, balance.buyingPowerCny);
                     value = balance.buyingPowerCny;
                  } else {
                     label = hsc ? inputViews.lblDebtRatio : inputViews.lblBp;
                     text = ValueFormatter.format(FormatType.FormatBuyPower, balance.buyingPower);
                     value = balance.buyingPower;
                  }
               }
            } else {
               if (hsc && this.showExcessEquity) {
                  continue;
               }

               label = hsc ? inputViews.lblBp : inputViews.lblAvailBal;
               text = ValueFormatter.format(FormatType.FormatAvailCash, balance.availCash);
               style = TextStyle.StyleAvailCash;
               value = balance.availCash;
            }

            // Label, text, style and raw value go to setTextAsyncObj together, so the value can
            // drive the style.
            this.setTextAsyncObj(label, text, style, value);
         }
      }
   }

   @Override
   public final void onEditTextAction(CustEditText text) {
   }

   /**
    * Fills the lot pad presets. Equities without sAutoRefresh get 100 to 100000; futures, or any
    * symbol under sAutoRefresh, get 1 to 1000.
    */
   public final void setupLotPad() {
      Boolean isFc = this.isFutures();
      ArrayList list = new ArrayList<>();
      boolean autoRefresh = WorkspaceFragment.sAutoRefresh;
      Integer thousand = 1000;
      Integer fiveHundred = 500;
      Integer hundred = 100;
      if (!autoRefresh && !isFc) {
         list.add(hundred);
         list.add(fiveHundred);
         list.add(thousand);
         list.add(Integer.valueOf(5000));
         list.add(Integer.valueOf(10000));
         list.add(Integer.valueOf(20000));
         list.add(Integer.valueOf(50000));
         list.add(Integer.valueOf(100000));
      } else {
         list.add(Integer.valueOf(1));
         list.add(Integer.valueOf(5));
         list.add(Integer.valueOf(10));
         list.add(Integer.valueOf(50));
         list.add(hundred);
         list.add(Integer.valueOf(200));
         list.add(fiveHundred);
         list.add(thousand);
      }

      if (this.views.lotPad != null) {
         this.views.lotPad.setValue(list);
      }
   }

   /**
    * The order amount is price × priceFactor × quantity, so 12.5 × 1 × 2000 = 25000. A
    * non-positive or NaN amount shows empty text.
    */
   public final void updateCharges() {
      double pf = 1.0D;
      if (this.stock != null) {
         pf = this.stock.priceFactor;
      }

      double amount = this.price * pf * (double) this.qty;
      String text = "";
      if (amount > 0.0D) {
         text = ValueFormatter.format(FormatType.FormatCharges, Double.valueOf(amount));
      }

      UiUtil.post(new WorkspaceRunnable(this, text, 7), this.activity);
   }

   @Override
   public final void onTextClick(CustEditText text) {
      this.onEditTextFocus(text); // a finger on the field that kept the focus after ↵ or C opens its entry again
   }

   @Override
   public final void onEditTextFocus(CustEditText text) {
      if (text == null) {
         return;
      }

      int inputModeNew = this.inputMode;
      int id = text.getId();
      if (id == ResIds.txt_Price) {
         inputModeNew = 1;
      } else if (id == ResIds.txt_Price_2) {
         inputModeNew = 2;
      } else if (id == ResIds.txt_Price_3) {
         inputModeNew = 3;
      } else if (id == ResIds.txt_Qty) {
         inputModeNew = 4;
      } else if (id == ResIds.txt_Pin) {
         inputModeNew = 5;
      }

      if (this.inputMode != inputModeNew) {
         this.commitInput();
         this.setInputMode(inputModeNew);
         switch (IntEnums.ordinal(inputModeNew)) {
            case 0:
               this.priceText = this.formatPriceValue(this.price);
               this.priceTypeOverride = this.priceType;
               break;
            case 1:
               this.priceText2 = this.formatPriceValue(this.price2);
               break;
            case 2:
               this.priceText3 = this.formatPriceValue(this.price3);
               break;
            case 3:
               this.qtyText = this.formatQty(this.qty);
               break;
            case 4: {
               boolean pinCached = this.connectionState.pinCached;
               this.pinText = "";
               break;
            }
            default:
               break;
         }

         this.refreshPad();
      }
   }

   @Override
   public final void onPinChanged(String text) {
      if (IntEnums.ordinal(this.inputMode) == 3) {
         this.qtyText = text;
         this.refreshQty(true);
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public final void onReady() {
      if (this.views.bidQueue != null) {
         int w = this.views.bidQueue.getMeasuredWidth();
         int h = this.views.bidQueue.getMeasuredHeight();
         this.views.bidQueue.resize(w, h);
      }

      if (this.views.askQueue != null) {
         int w = this.views.askQueue.getMeasuredWidth();
         int h = this.views.askQueue.getMeasuredHeight();
         this.views.askQueue.resize(w, h);
      }
   }

   @Override
   public final void onClear() {
      this.restoreInput();
      this.setInputMode(7);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   /**
    * Shows the draft while the second price is being typed and dataChanged is set; otherwise the
    * committed value, or empty when it is not positive.
    */
   public final void refreshPrice2(boolean dataChanged) {
      String empty = "";
      String text;
      if (!Double.isNaN(this.price2) && this.price2 > 0.0D) {
         text = ValueFormatter.format(FormatType.TicketPrice, this.price2);
      } else {
         text = "";
      }

      String shown = !f_2.isNullOrEmpty(text) ? this.formatPrice(text) : empty;
      String priceValue = this.formatPrice(this.priceText2);
      String result = dataChanged && this.inputMode == 2 ? priceValue : shown;
      UiUtil.post(new TextRunnable(this, result, 10), this.activity);
   }

   @Override
   public final void onEditTextChanged(CustEditText text, String value) {
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(WorkspaceFragment.sIsLoading ? LayoutIds.ticket_vn_view_ctrl : LayoutIds.ticket_view_ctrl, container, false);
      this.views.lotPadView = (ViewGroup) view.findViewById(ResIds.view_LotPad);
      this.views.numPadView = (ViewGroup) view.findViewById(ResIds.view_NumPad);
      this.views.pricePad = (PricePadView) view.findViewById(ResIds.view_PricePad);
      this.views.qtyPad = (QtyPadView) view.findViewById(ResIds.view_QtyPad);
      this.views.bidOfferPad = (ViewGroup) view.findViewById(ResIds.view_BidOfferPad);
      this.views.advancePad = (ViewGroup) view.findViewById(ResIds.view_AdvancePad);
      this.views.qtyPadInfoContainer = (ViewGroup) view.findViewById(ResIds.container_QtyPadAdditionalInfo);
      this.views.lotSizeContainer = (ViewGroup) view.findViewById(ResIds.container_LotSize);
      this.views.priceInput2Container = (ViewGroup) view.findViewById(ResIds.container_PriceInput_2);
      this.views.priceInput3Container = (ViewGroup) view.findViewById(ResIds.container_PriceInput_3);
      this.views.bpView = (ViewGroup) view.findViewById(ResIds.view_BP);
      this.views.tpView = (ViewGroup) view.findViewById(ResIds.view_TP);
      this.views.bpCnyView = (ViewGroup) view.findViewById(ResIds.view_BP_CNY);
      this.views.availBalView = (ViewGroup) view.findViewById(ResIds.view_AvailBal);
      this.views.confirmView = (ViewGroup) view.findViewById(ResIds.view_Confirm);
      if (this.views.confirmView != null) {
         this.views.confirmView.setOnClickListener(new ColorAware(this, 1));
      }

      this.views.loadingBpView = view.findViewById(ResIds.view_LoadingBP);
      if (this.views.loadingBpView != null) {
         this.views.loadingBpView.setOnClickListener(new ActionClickListener(this, 3));
      }

      this.views.loadingBpBar = (ProgressBar) view.findViewById(ResIds.pBar_LoadingBP);
      this.views.txtPrice = (CustEditText) view.findViewById(ResIds.txt_Price);
      this.views.txtPrice2 = (CustEditText) view.findViewById(ResIds.txt_Price_2);
      this.views.txtPrice3 = (CustEditText) view.findViewById(ResIds.txt_Price_3);
      this.views.txtQty = (CustEditText) view.findViewById(ResIds.txt_Qty);
      this.views.btnLotPad = (Button) view.findViewById(ResIds.btn_LotPad);
      if (this.views.btnLotPad != null) {
         this.views.btnLotPad.setOnClickListener(new TicketPanelFragment(this, 3));
      }

      this.views.btnNumPad = (Button) view.findViewById(ResIds.btn_NumPad);
      if (this.views.btnNumPad != null) {
         this.views.btnNumPad.setOnClickListener(new ViewClickListener(this, 2));
      }

      this.views.btnBidOffer = (Button) view.findViewById(ResIds.btn_BidOffer);
      if (this.views.btnBidOffer != null) {
         this.views.btnBidOffer.setOnClickListener(new ActionClickListener(this, 4));
      }

      this.views.btnAdvancePad = (Button) view.findViewById(ResIds.btn_AdvancePad);
      if (this.views.btnAdvancePad != null) {
         this.views.btnAdvancePad.setOnClickListener(new TypeClickListener(this, 3));
      }

      this.views.btnConfirm = (Button) view.findViewById(ResIds.btn_Confirm);
      if (this.views.btnConfirm != null) {
         this.views.btnConfirm.setOnClickListener(new RowClickListener(this, 3));
      }

      this.views.btnFuturesBuy = (Button) view.findViewById(ResIds.btn_FuturesBuy);
      if (this.views.btnFuturesBuy != null) {
         this.views.btnFuturesBuy.setOnClickListener(new ColorAware(this, 2));
      }

      this.views.btnFuturesSell = (Button) view.findViewById(ResIds.btn_FuturesSell);
      if (this.views.btnFuturesSell != null) {
         this.views.btnFuturesSell.setOnClickListener(new TicketPanelFragment(this, 4));
      }

      this.views.btnClear = (Button) view.findViewById(ResIds.btn_Clear);
      if (this.views.btnClear != null) {
         this.views.btnClear.setOnClickListener(new ActionClickListener(this, 0));
      }

      this.views.btnFuturesClear = (Button) view.findViewById(ResIds.btn_FuturesClear);
      if (this.views.btnFuturesClear != null) {
         this.views.btnFuturesClear.setOnClickListener(new TypeClickListener(this, 0));
      }

      this.views.btnMaxQty = (Button) view.findViewById(ResIds.btn_MaxQty);
      if (this.views.btnMaxQty != null) {
         this.views.btnMaxQty.setOnClickListener(new RowClickListener(this, 0));
      }

      this.views.btnPriceUp = (CustImageButton) view.findViewById(ResIds.btn_PriceUp);
      if (this.views.btnPriceUp != null) {
         // The "U" and "D" tags are the values the step handlers test for direction.
         this.views.btnPriceUp.setTag("U");
         this.views.btnPriceUp.setOnClickListener(new ColorAware(this, 0));
      }

      this.views.btnPriceDown = (CustImageButton) view.findViewById(ResIds.btn_PriceDown);
      if (this.views.btnPriceDown != null) {
         this.views.btnPriceDown.setTag("D");
         this.views.btnPriceDown.setOnClickListener(new TicketPanelFragment(this, 0));
      }

      this.views.btnPriceUp2 = (CustImageButton) view.findViewById(ResIds.btn_PriceUp_2);
      if (this.views.btnPriceUp2 != null) {
         this.views.btnPriceUp2.setTag("U");
         this.views.btnPriceUp2.setOnClickListener(new TableSpec(this, 0));
      }

      this.views.btnPriceDown2 = (CustImageButton) view.findViewById(ResIds.btn_PriceDown_2);
      if (this.views.btnPriceDown2 != null) {
         this.views.btnPriceDown2.setTag("D");
         this.views.btnPriceDown2.setOnClickListener(new ViewClickListener(this, 0));
      }

      this.views.btnPriceUp3 = (CustImageButton) view.findViewById(ResIds.btn_PriceUp_3);
      if (this.views.btnPriceUp3 != null) {
         this.views.btnPriceUp3.setTag("U");
         this.views.btnPriceUp3.setOnClickListener(new ActionClickListener(this, 1));
      }

      this.views.btnPriceDown3 = (CustImageButton) view.findViewById(ResIds.btn_PriceDown_3);
      if (this.views.btnPriceDown3 != null) {
         this.views.btnPriceDown3.setTag("D");
         this.views.btnPriceDown3.setOnClickListener(new TypeClickListener(this, 1));
      }

      this.views.btnQtyUp = (CustImageButton) view.findViewById(ResIds.btn_QtyUp);
      if (this.views.btnQtyUp != null) {
         this.views.btnQtyUp.setTag("U");
         this.views.btnQtyUp.setOnClickListener(new RowClickListener(this, 1));
      }

      this.views.btnQtyDown = (CustImageButton) view.findViewById(ResIds.btn_QtyDown);
      if (this.views.btnQtyDown != null) {
         this.views.btnQtyDown.setTag("D");
         this.views.btnQtyDown.setOnClickListener(new TicketPanelFragment(this, 1));
      }

      this.views.lotPadView = (ViewGroup) view.findViewById(ResIds.view_LotPad);
      this.views.lotPad = (UCFlexiblePadView) view.findViewById(ResIds.ucview_LotPad);
      this.views.numPad = (NumPadView) view.findViewById(ResIds.ucview_NumPad);
      this.views.advancePad = (ViewGroup) view.findViewById(ResIds.view_AdvancePad);
      this.views.advancePadLine = view.findViewById(ResIds.view_AdvancePadLine);
      this.views.futuresContainer = (RelativeLayout) view.findViewById(ResIds.container_fc);
      this.views.orderTypeContainer = (LinearLayout) view.findViewById(ResIds.container_OrderType);
      this.views.lblFloor = (TextView) view.findViewById(ResIds.lblVal_Floor);
      this.views.lblCeiling = (TextView) view.findViewById(ResIds.lblVal_Ceiling);
      this.views.editOrderType = (TextView) view.findViewById(ResIds.edit_OrderType);
      this.views.lblCapOrderAmount = (TextView) view.findViewById(ResIds.lblCap_OrderAmount);
      this.views.lblOrderAmount = (TextView) view.findViewById(ResIds.lblVal_OrderAmount);
      this.views.lblCapSellableQty = (TextView) view.findViewById(ResIds.lblCap_SellableQty);
      this.views.lblSellableQty = (TextView) view.findViewById(ResIds.lblVal_SellableQty);
      this.views.lblCapLotSize = (TextView) view.findViewById(ResIds.lblCap_LotSize);
      this.views.lblLotSize = (TextView) view.findViewById(ResIds.lblVal_LotSize);
      this.views.lblLot = (TextView) view.findViewById(ResIds.lblVal_Lot);
      this.views.lblOrderType = (TextView) view.findViewById(ResIds.lblVal_OrderType);
      this.views.lblCapBp = (TextView) view.findViewById(ResIds.lblCap_BP);
      this.views.lblBp = (TextView) view.findViewById(ResIds.lblVal_BP);
      this.views.lblBpCny = (TextView) view.findViewById(ResIds.lblVal_BP_CNY);
      this.views.lblBpUnit = (TextView) view.findViewById(ResIds.lblVal_BPUnit1);
      this.views.lblCapTp = (TextView) view.findViewById(ResIds.lblCap_TP);
      this.views.lblTp = (TextView) view.findViewById(ResIds.lblVal_TP);
      this.views.lblCapPosition = (TextView) view.findViewById(ResIds.lblCap_Position);
      this.views.lblPosition = (TextView) view.findViewById(ResIds.lblVal_Position);
      this.views.lblCapAvailBal = (TextView) view.findViewById(ResIds.lblCap_AvailBal);
      this.views.lblAvailBal = (TextView) view.findViewById(ResIds.lblVal_AvailBal);
      this.views.lblAvailBalUnit = (TextView) view.findViewById(ResIds.lblVal_ABalUnit);
      this.views.lblCapLotSizePad = (TextView) view.findViewById(ResIds.lblCap_LotSizePad);
      this.views.lblLotSizePad = (TextView) view.findViewById(ResIds.lblVal_LotSizePad);
      TextView lotPadLabel = (TextView) view.findViewById(ResIds.lblVal_LotPad);
      this.views.lblCapDebtRatio = (TextView) view.findViewById(ResIds.lblCap_BP_DebtRatio);
      this.views.lblDebtRatio = (TextView) view.findViewById(ResIds.lblVal_BP_DebtRatio);
      this.views.lblDebtRatioUnit = (TextView) view.findViewById(ResIds.lblVal_DebtRatioUnit);
      this.views.lblMaxQty = (TextView) view.findViewById(ResIds.lblVal_MaxQty);
      this.views.directBuyView = (CustLinearLayout) view.findViewById(ResIds.view_bg_directBuy);
      if (this.views.directBuyView != null) {
         // Tags ending in 0 keep their own side in onBidAskClick; the highlight border is set at
         // creation too.
         this.views.directBuyView.setTag("B0");
         this.views.directBuyView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
         this.views.directBuyView.setOnClickListener(new TableSpec(this, 1));
      }

      this.views.directSellView = (CustLinearLayout) view.findViewById(ResIds.view_bg_directSell);
      if (this.views.directSellView != null) {
         this.views.directSellView.setTag("S0");
         this.views.directSellView.setBorder(0, UiUtil.getColor(ColorIds.BDCOLOR_ROW_HIGHLIGHT));
         this.views.directSellView.setOnClickListener(new ViewClickListener(this, 1));
      }

      this.views.lblCapSell = (TextView) view.findViewById(ResIds.lblCap_Sell);
      this.views.lblCapBuy = (TextView) view.findViewById(ResIds.lblCap_Buy);
      this.views.lblBid0 = (TextView) view.findViewById(ResIds.lblVal_Bid0);
      this.views.lblAsk0 = (TextView) view.findViewById(ResIds.lblVal_Ask0);
      this.views.lblCapOrderBid = (TextView) view.findViewById(ResIds.lblCap_OrderBid);
      this.views.lblCapOrderOffer = (TextView) view.findViewById(ResIds.lblCap_OrderOffer);
      this.views.lblCapOrderBidVol = (TextView) view.findViewById(ResIds.lblCap_OrderBVol);
      this.views.lblCapOrderOfferVol = (TextView) view.findViewById(ResIds.lblCap_OrderOVol);
      this.views.bidAskSep = view.findViewById(ResIds.view_BidAsk_sep);
      this.views.bidQueueSep = view.findViewById(ResIds.wsview_OrderBidQ_sep);
      this.views.sep1 = view.findViewById(ResIds.view_sep1);
      this.views.sep9 = view.findViewById(ResIds.view_sep9);
      this.views.txtPin = (CustEditText) view.findViewById(ResIds.txt_Pin);
      this.views.numPadContainer = (RelativeLayout) view.findViewById(ResIds.container_NumPad);
      this.views.bidView = (CustLinearLayout) view.findViewById(ResIds.view_bg_Bid);
      this.views.offerView = (CustLinearLayout) view.findViewById(ResIds.view_bg_Offer);
      this.views.bidQueue = (UCOrderQueueView) view.findViewById(ResIds.wsview_OrderBidQ);
      this.views.askQueue = (UCOrderQueueView) view.findViewById(ResIds.wsview_OrderAskQ);
      this.views.bidOfferBar = view.findViewById(ResIds.view_BidOfferBar);
      this.views.dayTradingView = (RelativeLayout) view.findViewById(ResIds.view_DayTrading);
      this.views.lblDayTrading = (TextView) view.findViewById(ResIds.lbl_DayTrading);
      this.views.btnDayTrading = (CustImageButton) view.findViewById(ResIds.btn_DayTrading);
      return view;
   }

   /**
    * Same rule as refreshPrice2, for the third price while mode 3 is open.
    */
   public final void refreshPrice3(boolean dataChanged) {
      String empty = "";
      String text;
      if (!Double.isNaN(this.price3) && this.price3 > 0.0D) {
         text = ValueFormatter.format(FormatType.TicketPrice, this.price3);
      } else {
         text = "";
      }

      String shown = !f_2.isNullOrEmpty(text) ? this.formatPrice(text) : empty;
      String priceValue = this.formatPrice(this.priceText3);
      String result = dataChanged && this.inputMode == 3 ? priceValue : shown;
      UiUtil.post(new TaskRunnable(this, result, 16), this.activity);
   }

   @Override
   public final void onPadClose() {
      this.restoreInput();
      this.setInputMode(7);
   }

   @Override
   public final void onDestroy() {
      this.mCalled = true;
   }

   /**
    * A quantity redraw also recomputes the order amount.
    */
   public final void refreshQty(boolean dataChanged) {
      UiUtil.post(new UiUpdateRunnable(this, dataChanged, 8), this.activity);
      this.updateCharges();
   }

   @Override
   public final void onDestroyView() {
      // cachedState goes back to its sentinel with the view, so a rebuilt view starts without it.
      this.cachedState = Integer.MIN_VALUE;
      super.onDestroyView();
   }

   /**
    * Redraws each subscribed quote field from the stock, or from an empty Quote2 to blank them.
    * Flashes are suppressed for the pass by clearing updatesEnabled and setting it again
    * afterwards.
    */
   public final void refreshPricesOnQuote() {
      Quote2 f = this.stock;
      if (f == null) {
         f = new Quote2("");
      }

      this.updatesEnabled = false;
      for (QuoteField field : (ArrayList<QuoteField>) this.quoteFields) {
         this.updateField(field, f);
      }

      this.updatesEnabled = true;
   }

   /**
    * Redraws the holding fields, from an empty Holding for this pendingKey when none is set.
    */
   public final void refreshAvailQtys() {
      Holding f = this.accountInfo;
      if (f == null) {
         f = new Holding(this.pendingKey, null, null);
      }

      for (QuoteField field : (ArrayList<QuoteField>) this.qtyFields) {
         this.updateAccountField(field, f);
      }
   }

   public final void refreshPin() {
      // The PIN box redraw is marked as changed only while the PIN is being entered.
      boolean dataChanged = this.inputMode == 5;
      UiUtil.postUi(new PinUpdater(this, dataChanged, 9));
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onDigit(double digit) {
      int inputModeNew = 2;
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            this.priceText = String.format(Locale.US, "%f", Double.valueOf(digit));
            if (this.isStopOrder()) {
               this.priceText2 = this.formatPriceValue(this.price2);
            } else {
               this.qtyText = this.formatQty(this.qty);
               inputModeNew = 4;
            }
            break;
         case 1:
            this.priceText2 = String.format(Locale.US, "%f", Double.valueOf(digit));
            this.priceText3 = this.formatPriceValue(this.price3);
            inputModeNew = 3;
            break;
         case 2:
            this.priceText3 = String.format(Locale.US, "%f", Double.valueOf(digit));
            this.qtyText = this.formatQty(this.qty);
            inputModeNew = 4;
            break;
         default:
            inputModeNew = 7;
      }

      if (this.inputMode != inputModeNew) {
         this.commitInput();
         this.setInputMode(inputModeNew);
         this.refreshPad();
      }
   }

   /**
    * Posts the frame update for one edit box with its hint and three backgrounds: normal,
    * highlight and error. A missing box is skipped.
    */
   public final void bindEditText(CustEditText edit, boolean show, String hint, int line, int lineHighlight, int lineErr) {
      if (edit == null) {
         return;
      }

      UiUtil.post(new EditTextUpdater(edit, show, line, lineErr, lineHighlight, hint), this.activity);
   }

   @Override
   public final void onEditTextBlur(CustEditText text) {
      if (text == null) {
         return;
      }

      text.setHighlight(false);
      text.endEditing();
   }

   public final void refreshPriceEdit(boolean dataChanged) {
      // The hint follows the order kind: trigger price, stop gain or plain price, and no hint for
      // futures.
      String title = this.isFutures() ? "" : UiUtil.getString(this.isTriggerOrder() ? StringIds.LBL_TRIGGER_PRICE : (this.isStopOrder() ? StringIds.LBL_STOP_GAIN : StringIds.LBL_PRICE));
      this.bindEditText(this.views.txtPrice, dataChanged, title, DrawableIds.bg_edit_text_white_round, DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
   }

   public final void refreshTriggerEdit(boolean dataChanged) {
      // The second box is hinted as a lower limit for trigger orders and a stop loss for stop
      // orders, and has no hint otherwise.
      String hint;
      if (this.isTriggerOrder()) {
         hint = UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT);
      } else if (!this.isStopOrder()) {
         hint = "";
      } else {
         hint = UiUtil.getString(StringIds.LBL_STOP_LOSS);
      }

      this.bindEditText(this.views.txtPrice2, dataChanged, hint, DrawableIds.bg_edit_text_white_round, DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
   }

   public final void refreshPrice3Edit(boolean dataChanged) {
      String title = this.isStopOrder() ? UiUtil.getString(StringIds.LBL_LOWER_LIMIT) : "";
      this.bindEditText(this.views.txtPrice3, dataChanged, title, DrawableIds.bg_edit_text_white_round, DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
   }

   public final void refreshQtyEdit(boolean dataChanged) {
      String title = this.isFutures() ? "" : UiUtil.getString(StringIds.LBL_QTY);
      this.bindEditText(this.views.txtQty, dataChanged, title, DrawableIds.bg_edit_text_white_round, DrawableIds.bg_edit_text_white_round_highlight, DrawableIds.bg_edit_text_white_round_red);
   }

   public final void refreshPinEdit(boolean dataChanged) {
      String title = UiUtil.getString(StringIds.LBL_PIN);
      this.bindEditText(this.views.txtPin, dataChanged, title, DrawableIds.bg_edit_text_gray_round, DrawableIds.bg_edit_text_gray_round_highlight, DrawableIds.bg_edit_text_gray_round_red);
   }

   /**
    * Replaces the open field's draft with its committed value, undoing typing; the PIN reloads
    * from the session.
    */
   public final void restoreInput() {
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            this.priceTypeOverride = this.priceType;
            this.priceText = this.formatPriceValue(this.price);
            this.updatePriceDisplay(false);
            break;
         case 1:
            this.priceText2 = this.formatPriceValue(this.price2);
            this.refreshPrice2(false);
            break;
         case 2:
            this.priceText3 = this.formatPriceValue(this.price3);
            this.refreshPrice3(false);
            break;
         case 3:
            this.qtyText = this.formatQty(this.qty);
            this.refreshQty(false);
            break;
         case 4:
            this.pinText = this.connectionState.tradePin;
            this.refreshPin();
            break;
         default:
            break;
      }
   }

   @Override
   public final void onPriceInput(String text) {
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            this.priceTypeOverride = this.priceType;
            this.priceText = text;
            this.updatePriceDisplay(true);
            this.priceText2 = text;
            this.refreshPrice2(true);
            break;
         case 1:
            this.priceText2 = text;
            this.refreshPrice2(true);
            break;
         case 2:
            break;
         default:
            return;
      }

      this.priceText3 = text;
      this.refreshPrice3(true);
   }

   /**
    * Clears prices, quantity and drafts, except that a trigger order keeps its main price. Under
    * sIsLoading the type goes back to "04".
    */
   public final void resetAll() {
      this.price = this.isTriggerOrder() ? this.price : 0.0D;
      this.price2 = 0.0D;
      this.price3 = 0.0D;
      this.qty = 0L;
      if (WorkspaceFragment.sIsLoading) {
         this.priceType = "04";
      }

      this.priceText = "";
      this.priceText2 = "";
      this.priceText3 = "";
      this.qtyText = "";
      this.refreshPriceEdit(true);
      this.refreshTriggerEdit(true);
      this.refreshPrice3Edit(true);
      this.refreshQtyEdit(true);
      this.refreshPinEdit(true);
      this.updatePriceDisplay(true);
      this.refreshPrice2(true);
      this.refreshPrice3(true);
      this.refreshQty(true);
   }

   /**
    * Builds one order-type button and queues it for the row. The width is 360 dp split over at
    * least five slots, minus the margin: at density 1, five or fewer types give 72 − 6 = 66 px
    * each, and eight give 45 − 6 = 39 px.
    */
   public final void addOrderTypeButton(String type) {
      int totalWidth = UiUtil.toPx(360);
      int margin = UiUtil.toPx(6);
      Quote2 f = this.stock;
      String buttonText = ValueFormatter.formatOrderType(type, f != null ? f.tradeExchange : (short) 0);
      int buttonWidth = totalWidth / Math.max(5, this.orderTypeTags.size()) - margin;
      ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(margin, 0, margin, 0);
      int state_enabled = Color.parseColor("#FFFFFFFF");
      int state_normal = Color.parseColor("#FFFFFFFF");
      int state_disabled = Color.parseColor("#FFAAAAAA");
      // ColorStateList takes the first matching state. A disabled button (the active type, per
      // refreshTypeButtons) gets the first colour, a pressed one the second, and the rest the
      // third.
      int[][] states = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, new int[0]};
      int[] colors = new int[]{state_enabled, state_normal, state_disabled};
      ColorStateList colorStateList = new ColorStateList(states, colors);
      Button button = new Button(this.activity);
      button.setText(buttonText);
      button.setTag(type);
      button.setTextColor(colorStateList);
      button.setIncludeFontPadding(false);
      button.setPadding(0, 0, 0, 0);
      button.setBackgroundResource(DrawableIds.border_ordertype_gray);
      button.setLayoutParams(params);
      button.setOnClickListener(new TicketPanelFragment(this, 2));
      // The button joins the list at once but reaches the layout later, through TaskRunnable 15.
      synchronized (this.orderTypeButtons) {
         this.orderTypeButtons.add(button);
      }

      UiUtil.post(new TaskRunnable(this, button, 15), this.activity);
   }

   /**
    * Re-formats the integer part through AmountRAW and keeps the fraction as typed, so "1234.50"
    * keeps ".50". Text is returned unchanged when the integer part is not positive or ends with a
    * dot, so "0.5" and "12." stay as they are. Null gives empty text.
    */
   public final String formatPrice(String s) {
      String[] parts;
      if (s != null && (parts = s.split("\\.")) != null) {
         String intText;
         if (parts.length > 1) {
            intText = String.format(Locale.US, "%s", parts[0]);
         } else {
            intText = s;
         }

         double value = this.parseNumber(intText, Boolean.FALSE);
         boolean isOk = !Double.isNaN(value) && value > 0.0D && !intText.endsWith(".");
         if (isOk) {
            if (parts.length > 1) {
               s = String.format(Locale.US, "%s.%s", ValueFormatter.format(FormatType.AmountRAW, Double.valueOf(value)), parts[1]);
            } else {
               s = ValueFormatter.format(FormatType.AmountRAW, value);
            }
         }
      } else {
         s = null;
      }

      return f_2.isNullOrEmpty(s) ? "" : s;
   }

   @Override
   public final void onNumPadConfirm(NumPadView cntrl, String text) {
      this.restoreInput();
      this.setInputMode(7);
   }

   @Override
   public final void onIndexChanged(int index) {
      if (!this.qtyEnabled) {
         return;
      }

      if (WorkspaceFragment.sAutoRefresh) {
         long currentLotSize = this.lotSize;
         if (currentLotSize > 1L) {
            this.qty = index * currentLotSize;
         }
      } else {
         this.qty += (long) index;
      }

      this.refreshQty(true);
   }

   public final double parsePrice(String s) {
      return this.parseNumber(s, Boolean.TRUE);
   }

   @Override
   public final void onQtyPadValue(long value) {
      if (IntEnums.ordinal(this.inputMode) == 3) {
         this.qtyText = String.format(Locale.US, "%d", Long.valueOf(value));
      }

      if (this.inputMode != 7) {
         this.commitInput();
         this.setInputMode(7);
         this.refreshPad();
      }
   }

   /**
    * Parses with 0 for unreadable text. When mapping, the value is scaled by priceFactor, rounded
    * for this.currency and scaled back.
    */
   public final double parseNumber(String s, Boolean mapPriceIncrement) {
      double pf = 1.0D;
      if (this.stock != null) {
         pf = this.stock.priceFactor;
      }

      double value = ByteUtils.parseDouble(0.0D, s, true);
      return mapPriceIncrement.booleanValue() ? AppGlobals.priceRounder.round(this.currency, value * pf) / pf : value;
   }

   /**
    * A price that is NaN or not positive formats as empty.
    */
   public final String formatPriceValue(double price) {
      return !Double.isNaN(price) && price > 0.0D ? ValueFormatter.format(FormatType.TicketPrice, Double.valueOf(price)) : "";
   }

   /**
    * The Long.MIN_VALUE marker and quantities of 0 or less format as empty.
    */
   public final String formatQty(long qty) {
      return qty != Long.MIN_VALUE && qty > 0L ? String.format(Locale.US, "%d", Long.valueOf(qty)) : "";
   }

   /**
    * Stop and trigger types are recognised only under sAutoRefresh, so other sessions never show
    * the second or third price.
    */
   public final boolean isStopOrder() {
      if (f_2.isNullOrEmpty(this.priceType)) {
         return false;
      }

      return WorkspaceFragment.sAutoRefresh && this.priceType.equals("211");
   }

   /**
    * Futures or option symbols count, judged from pendingValue, which setStock sets to the stock's
    * symbol.
    */
   public final boolean isFutures() {
      return UiUtil.isFuturesCode(this.pendingValue) || UiUtil.isOptionCode(this.pendingValue);
   }

   /**
    * Returns the session's trade-PIN requirement for this product kind: needTradePin for equities,
    * and needFuturesTradePin for futures and options.
    */
   public final boolean canEditPrice() {
      boolean isFuture = this.isFutures();
      TradeSessionState s = this.connectionState;
      return !isFuture && s.needTradePin || this.isFutures() && s.needFuturesTradePin;
   }

   public final boolean isTriggerOrder() {
      if (f_2.isNullOrEmpty(this.priceType)) {
         return false;
      }

      return WorkspaceFragment.sAutoRefresh && this.priceType.equals("212");
   }

   /**
    * Only the field with ordinal 719 is drawn, into the TP label with its raw value.
    */
   public final void updatePositionInfo(QuoteField field, AccountData source) {
      if (this.views != null && source != null && field != QuoteField.None && field.ordinal() == 719) {
         this.setTextAsyncObj(this.views.lblTp, ValueFormatter.format(FormatType.FormatBuyPower, source.buyingPower), TextStyle.StyleBuyPwr, source.buyingPower);
      }
   }

   @Override
   public final void onNumPadInput(String text) {
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            if (this.priceEditable) {
               this.priceTypeOverride = WorkspaceFragment.sAutoRefresh ? this.priceType : "04";
               this.priceText = text;
               this.updatePriceDisplay(true);
            }
            break;
         case 3:
            break;
         case 4:
            this.pinText = text;
            if (this.views != null && this.views.txtPin != null) {
               this.views.txtPin.setText(text);
            }
            return;
         default:
            return;
      }

      if (this.qtyEnabled) {
         this.qtyText = text;
         this.refreshQty(true);
      }
   }

   @Override
   public final void onQuoteSelected(PushMessage message, Quote2 source) {
      this.setStock(source);
   }

   /**
    * Ordinal 530 fills the sellable quantity from availQty, and 623 the position from netQty.
    */
   public final void updateAccountField(QuoteField field, Holding source) {
      if (this.views != null && source != null && field != QuoteField.None) {
         int ordinal = field.ordinal();
         if (ordinal != 530) {
            if (ordinal == 623) {
               this.setViewTextStyled(this.views.lblPosition, ValueFormatter.format(FormatType.FormatQty, source.netQty), TextStyle.StyleBuyPwr, false);
            }
         } else {
            long qty = source.availQty;
            String text = ValueFormatter.format(FormatType.TicketQty, qty);
            this.setViewText(this.views.lblSellableQty, text);
         }
      }
   }

   @Override
   public final void onDataChanged(DataSource source, QuoteField field) {
      super.onDataChanged(source, field);
      if (source instanceof Quote2) {
         this.updateField(field, (Quote2) source);
      } else if (source instanceof ExchangeInfo) {
         ExchangeInfo info = (ExchangeInfo) source;
         if (this.stock != null && this.stock.exchangeCode == info.code) {
            this.updateField(QuoteField.Exchange, this.stock);
            this.updateField(QuoteField.ATFlagBid, this.stock);
            this.updateField(QuoteField.ATFlagAsk, this.stock);
         }
      } else if (source instanceof Holding) {
         this.updateAccountField(field, (Holding) source);
      } else if (source instanceof TradeSessionState) {
         this.updateOrderType(field, (TradeSessionState) source);
      } else if (source instanceof AccountData) {
         this.updatePositionInfo(field, (AccountData) source);
      } else if (source instanceof TradeSettings) {
         int ordinal = field.ordinal();
         if (ordinal == 99 || ordinal == 100) {
            this.setQtyEditable(this.isBuy);
         }
      }
   }

   /**
    * Rebuilds the buttons under the tags lock: the list is emptied, DeferredRunnable 19 is posted,
    * then one button is added per tag, in order.
    */
   public final void refreshOrderTypes() {
      synchronized (this.orderTypeTags) {
         this.orderTypeButtons.clear();
         UiUtil.post(new DeferredRunnable(19, this), this.activity);
         int count = this.orderTypeTags.size();

         for (int index = 0; index < count; ++index) {
            this.addOrderTypeButton((String) this.orderTypeTags.get(index));
         }
      }
   }

   /**
    * Loads both queues with the quote's rows and its exchange info, or null for both when there is
    * no quote.
    */
   public final void refreshOrderQueue(Quote2 quote) {
      ExchangeInfo info;
      if (quote != null) {
         info = this.connectionState.getExchangeInfo(quote.exchangeCode);
      } else {
         info = null;
      }

      if (this.views.bidQueue != null) {
         this.views.bidQueue.setData(quote != null ? quote.bidQueue : null, info);
      }

      if (this.views.askQueue != null) {
         this.views.askQueue.setData(quote != null ? quote.askQueue : null, info);
      }
   }

   /**
    * Switches the stock. It drops listeners from the old quote and its exchange, subscribes the
    * new quote for quoteFields and its exchange for MktStatus, and records the symbol in
    * pendingValue for isFutures. Queues and quote fields are then redrawn, blank when the quote is
    * null.
    */
   public final void setStock(Quote2 quote) {
      DataSource current = this.stock;
      if (current != null) {
         current.removeListeners(this);
         this.stock = null;
         DataSource exchange = this.exchangeInfo;
         if (exchange != null) {
            exchange.removeListeners(this);
            this.exchangeInfo = null;
         }
      }

      if (quote != null) {
         this.stock = quote;
         this.exchangeInfo = this.connectionState.getExchangeInfo(quote.exchangeCode);
         this.stock.addListeners(this, this.quoteFields);
         DataSource exchange = this.exchangeInfo;
         if (exchange != null) {
            exchange.addListener(this, QuoteField.MktStatus);
         }

         this.pendingValue = this.stock.symbol;
      }

      this.refreshOrderQueue(this.stock);
      this.refreshPricesOnQuote();
   }

   /**
    * Swaps the holding source, moving the listener for qtyFields to the new one, and redraws the
    * quantities, blank when it is null.
    */
   public final void setAccountInfo(Holding source) {
      DataSource current = this.accountInfo;
      if (current != null) {
         current.removeListeners(this);
         this.accountInfo = null;
      }

      if (source != null) {
         this.accountInfo = source;
         source.addListeners(this, this.qtyFields);
      }

      this.refreshAvailQtys();
   }

   @Override
   public final void onNumPadNext(String text) {
      int inputModeLocal = 4;
      switch (IntEnums.ordinal(this.inputMode)) {
         case 0:
            this.priceText = text;
            if (WorkspaceFragment.sAutoRefresh) {
               this.qtyText = this.formatQty(this.qty);
            } else {
               inputModeLocal = 7;
            }
            break;
         case 3:
            this.qtyText = text;
            inputModeLocal = WorkspaceFragment.sAutoRefresh ? 7 : 1;
            if (WorkspaceFragment.sIsLoading) {
               this.priceText = this.formatPriceValue(this.price);
               this.priceTypeOverride = this.priceType;
            }
            break;
         case 4:
            this.pinText = text;
            inputModeLocal = 7;
            break;
         default:
            inputModeLocal = 7;
      }

      if (this.inputMode != inputModeLocal) {
         this.commitInput();
         this.setInputMode(inputModeLocal);
         this.refreshPad();
      }
   }

   @Override
   public final void onEditTextClear(CustEditText text) {
      if (text == null) {
         return;
      }

      int inputModeNew;
      int id = text.getId();
      if (id == ResIds.txt_Price) {
         this.priceText = "";
         this.priceTypeOverride = WorkspaceFragment.sAutoRefresh ? this.priceType : "04";
         inputModeNew = 1;
      } else if (id == ResIds.txt_Price_2) {
         this.priceText2 = "";
         inputModeNew = 2;
      } else if (id == ResIds.txt_Price_3) {
         this.priceText3 = "";
         inputModeNew = 3;
      } else if (id == ResIds.txt_Qty) {
         this.qtyText = "";
         inputModeNew = 4;
      } else if (id == ResIds.txt_Pin) {
         this.pinText = "";
         inputModeNew = 5;
      } else {
         inputModeNew = 7;
      }

      if (this.inputMode != inputModeNew) {
         this.commitInput();
         this.setInputMode(inputModeNew);
      }

      this.refreshPad();
   }

   /**
    * Sets units and captions by session: VND under sIsLoading and HKD otherwise. On HSC sessions
    * the BP caption reads excess equity or cash balance, the debt-ratio caption purchasing power,
    * and the available-balance caption margin ratio.
    */
   public final void updateCurrencyLabels() {
      this.setCurrencyText(this.views.lblBpUnit, WorkspaceFragment.sIsLoading ? "VND" : "HKD");
      this.setCurrencyText(this.views.lblDebtRatioUnit, WorkspaceFragment.sIsLoading && this.isHsc ? "VND" : "");
      this.setCurrencyText(this.views.lblAvailBalUnit, WorkspaceFragment.sIsLoading ? (!this.isHsc ? "VND" : "") : "HKD");
      this.setTextFromResource(this.views.lblCapBp, this.isHsc ? (this.showExcessEquity ? StringIds.LBL_EXCESS_EQUITY : StringIds.LBL_CASH_BALANCE) : StringIds.LBL_BUYING_POWER);
      this.setTextFromResource(this.views.lblCapDebtRatio, this.isHsc ? StringIds.LBL_PURCHASING_POWER : StringIds.LBL_DEBT_RATIO);
      this.setTextFromResource(this.views.lblCapAvailBal, this.isHsc ? StringIds.LBL_MARGIN_RATIO : StringIds.LBL_AVAIL_BALANCE);
   }

   /**
    * Picks the caption, backgrounds and text colour for the side, with neutral ones for futures,
    * and posts them as one SideUpdater. The confirm view shows only for a non-HSC, non-futures
    * buy.
    */
   public final void updateSideButtons() {
      boolean isFc = this.isFutures();
      boolean buySide = this.isBuy;
      int capRes = buySide ? StringIds.BTN_BUY : StringIds.BTN_SELL;
      int drawId = isFc ? ColorIds.DRAW_BG_VIEW_TP : (buySide ? ColorIds.DRAW_TICKET_VIEW_SWITCH_BUY : ColorIds.DRAW_TICKET_VIEW_SWITCH_SELL);
      int action = isFc ? ColorIds.DRAW_TICKET_VIEW_BOX_White : (buySide ? ColorIds.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ColorIds.DRAW_TICKET_VIEW_BOX_SWITCH_SELL);
      int buyCap = buySide && !isFc ? View.VISIBLE : View.GONE;
      int sellCap = !buySide && !isFc ? View.VISIBLE : View.GONE;
      int sell = buySide ? DrawableIds.btn_buy : DrawableIds.btn_sell;
      int useValueColor = isFc ? ColorIds.FGCOLOR_TEXT_BLACK : (buySide ? ColorIds.FGCOLOR_TEXT_BUY : ColorIds.FGCOLOR_TEXT_SELL);
      int showConfirm = this.isHsc || isFc || !buySide ? View.GONE : View.VISIBLE;
      UiUtil.post(new SideUpdater(this, isFc, drawId, action, useValueColor, buyCap, sellCap, capRes, sell, showConfirm), this.activity);
   }

   /** Rights mode follows the stock: on for a rights issue that may be traded; the side buttons are redrawn. */
   public final void updateRightsView() {
      this.showRights = this.isRightsSymbol && this.allowRights;
      this.updateSideButtons();
   }

   /** The account's quantities (sellable, on hold) are shown again. */
   public final void updateAccountView() {
      this.refreshAvailQtys();
   }

   /** The position's trading power is shown again. */
   public final void updatePositionView() {
      this.refreshTradingPower();
   }

   /**
    * Redraws the position fields, from an empty AccountData for this pendingKey when none is set.
    */
   public final void refreshTradingPower() {
      AccountData f = this.positionInfo;
      if (f == null) {
         f = new AccountData(this.pendingKey, 1);
      }

      for (QuoteField field : (ArrayList<QuoteField>) this.powerFields) {
         this.updatePositionInfo(field, f);
      }
   }

   /**
    * The highlight needs both the buy side and showHighlight; the day-trading images follow
    * sideEnabled as in onLanguageChanged.
    */
   public final void updateHighlights() {
      boolean showHighlight = this.isBuy && this.showHighlight;
      int one = UiUtil.getDrawableId(this.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N);
      int two = UiUtil.getDrawableId(this.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_H : ColorIds.IMG_BTN_CLICK_DISABLE_H);
      UiUtil.postUi(new HighlightUpdater(this, showHighlight, one, two));
   }

   /**
    * After the ticket switched between futures and equities: the price display takes the new
    * mode, and the bid and ask queues are loaded again for the ticket's stock.
    */
   public final void setModeAndLoadCharts(boolean dataChanged) {
      this.updatePriceDisplay(dataChanged);
      this.refreshOrderQueue(this.stock);
   }
}
