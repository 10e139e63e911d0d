/*
 * Runs a right-subscription ticket: the user enters a share quantity and the fragment multiplies
 * it by the bound entitlement's subscription price to show an order amount, next to entitlement
 * details and account balances. bindEntitlement attaches this fragment as a listener to an
 * Entitlement and to the RightInfo found for its code. onDataChanged then routes their field
 * changes to updateField or onRightInfoUpdated, and onEventDone stores a pushed AccountBalance.
 * Numeric-pad, text and clear input all update quantity and then refreshAmounts and
 * updateExerciseAmount. onSubmitClick checks quantity and buying power before handing the order to
 * the controller, asking for an OTP first when the session is not verified.
 */
package app.rightsub2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import android.support.v4.media.f_2;
import androidx.activity.b_2;
import androidx.biometric.k_2;

import app.trade.amend.PlaceholderUpdater;
import app.quote.view.ViewUpdateTask;
import app.login.WorkspaceFragment;
import app.forgotpassword.ClickDispatcher;
import app.order.ui.ActionClickListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.RefreshTask;
import app.ui4.UiUpdateTask;
import app.ui4.ViewActionRunnable;
import app.ui6.BackgroundTask;
import app.ui6.DataSource;
import app.ui6.InputListener;
import app.otp.OtpSession;
import app.data2.QuoteField;
import app.data2.ColorTheme;
import app.ui.binding.InputMode;
import app.widgets.NumPadCallback;
import app.registry.ListenerRegistry;
import app.alert.AlertHelper;
import app.state.EnableStateTask;
import fix.message.ItemType;
import app.message.AccountBalance;
import app.message.OtpRequest;
import app.event.ResultEvent;
import app.push.PushMessage;
import app.entitlement.Entitlement;
import app.account.RightInfo;
import app.lang.Language;
import app.util.ByteUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * The static click handlers and the controller read and write this fragment's public fields
 * directly, so quantity, exerciseAmount and pendingKey are shared state, not private working
 * values.
 */
public class RightSubFragment extends WorkspaceFragment
        implements InputListener, NumPadCallback {
   /**
    * Filled by onCreateView; most members are null-checked before use because findViewById can
    * return null for ids missing from the layout.
    */
   public final NumPadHolder views = new NumPadHolder();
   /**
    * Fields subscribed to through addListeners in bindEntitlement and replayed in bindEntitlement
    * and onLanguageChanged; the add order here is the order in which labels are redrawn.
    */
   public final ArrayList entitlementFields = new ArrayList();
   /**
    * Iterated by refreshBalances, which writes one balance label per entry.
    */
   public final ArrayList balanceFields = new ArrayList();
   public boolean allowRight;
   /**
    * Holds quantity times the entitlement's subscription price, recomputed by updateExerciseAmount
    * and copied to the controller on submit.
    */
   public double exerciseAmount;
   /**
    * Long.MIN_VALUE marks a cleared field: updateExerciseAmount then leaves the amount at 0, and
    * onSubmitClick accepts only values above 0.
    */
   public long quantity;
   public CustEditText focusedInput;
   public RightSubTicketFragment2 controller;
   public RightInfo rightInfo;
   public Entitlement entitlement;
   public AccountBalance accountBalance;

   public RightSubFragment() {
      this.quantity = Long.MIN_VALUE;
      this.accountBalance = null;
      this.entitlement = null;
      this.rightInfo = null;
      this.allowRight = false;
      this.exerciseAmount = Double.NaN;
      this.controller = null;
      this.focusedInput = null;
      // reset overwrites the quantity and exerciseAmount just assigned, leaving both at 0, and
      // through bindEntitlement(null) sets pendingKey and runs the RightInfo lookup.
      this.reset();
      // Both lists are cleared before filling so each field appears once and listeners are not
      // added twice.
      this.entitlementFields.clear();
      this.entitlementFields.add(QuoteField.EntID);
      this.entitlementFields.add(QuoteField.Rate);
      this.entitlementFields.add(QuoteField.Price);
      this.entitlementFields.add(QuoteField.ExercisableQty);
      this.balanceFields.clear();
      this.balanceFields.add(QuoteField.BuyingPower);
      this.balanceFields.add(QuoteField.AvailBalance);
      this.balanceFields.add(QuoteField.MaxWithdrawBalance);
   }

   /** Shows the page's content once its data is in: the content is made visible, the loading overlay hidden. */
   public static void showContent(RightSubFragment fragment, View content) {
      if (content != null) {
         content.setVisibility(View.VISIBLE);
      }
      // overlayView is the same view as divider (view_LoadingBP), aliased in onCreateView.
      if (fragment.views.overlayView != null) {
         fragment.views.overlayView.setVisibility(View.GONE);
      }
      if (fragment.views.progressBar != null) {
         fragment.views.progressBar.setVisibility(View.GONE);
      }
   }

   /**
    * A visible progress bar means a load is running, so the click is ignored. UiUpdateTask(19) is
    * posted first; loadSymbol is called only when this fragment is the controller's
    * quantityFragment, and ViewActionRunnable(21) is posted only when no controller is attached.
    */
   public static void onConfirmClick(RightSubFragment fragment, View view) {
      if (view == null) {
         return;
      } else if (fragment.views.progressBar.getVisibility() == View.VISIBLE) {
         return;
      } else {
         UiUtil.postToUi(new UiUpdateTask(19, fragment), fragment.activity);
         boolean handled = false;
         if (fragment.controller != null) {
            if (fragment == fragment.controller.quantityFragment) {
               fragment.controller.loadSymbol();
            }
            handled = true;
         }
         if (!handled) {
            UiUtil.postToUi(new ViewActionRunnable(21, fragment), fragment.activity);
         }
      }
   }

   /**
    * Runs checks in order: a quantity above 0, an attached controller, this fragment being the
    * controller's quantityFragment, a controller quote, and a pendingKey not rejected by
    * f_2.isNullOrEmpty. The first failing check ends the method; only the quantity check also
    * calls updateQtyHighlight with false.
    */
   public static void onSubmitClick(RightSubFragment fragment, View view) {
      if (view == null) {
         return;
      }
      boolean hasQuantity = fragment.quantity > 0L;
      fragment.updateQtyHighlight(hasQuantity);
      if (!hasQuantity) {
         return;
      }
      RightSubTicketFragment2 controller = fragment.controller;
      if (controller == null) {
         return;
      }
      String entitlement = fragment.pendingKey;
      long quantity = fragment.quantity;
      double amount = fragment.exerciseAmount;
      if (fragment != controller.quantityFragment || controller.quote == null || f_2.isNullOrEmpty(entitlement)) {
         return;
      }
      // Copied before the buying-power check so the OTP request below can read quantity and amount
      // from the controller.
      controller.quantity = quantity;
      controller.amount = amount;

      // The order amount may not exceed the account's buying power
      boolean withinPower;
      String error;
      // Example: amount 5000 with buying power 4000 fails and shows the alert; a NaN or zero
      // amount, missing account data or NaN buying power skips the check and counts as within
      // power.
      if (!Double.isNaN(amount) && amount > 0.0 && controller.accountData != null
              && !Double.isNaN(controller.accountData.buyingPower)) {
         withinPower = amount <= controller.accountData.buyingPower;
         if (!withinPower) {
            error = UiUtil.getString(StringIds.MSG_AMOUNT_EXCEED_TRADING_POWER);
         } else {
            error = null;
         }
      } else {
         withinPower = true;
         error = null;
      }
      if (!withinPower && error != null) {
         AlertHelper.showAlert(UiUtil.getString(StringIds.TT_RIGHT_SUBSCRIPTION), null, error, true);
      }
      if (withinPower) {
         OtpSession session = OtpSession.getInstance();
         Boolean verified = session.isVerified(controller.screenType, controller.subType);
         // With a verified session, a false tryLoadQuote undoes the loading state and stops.
         // Otherwise the controller is marked pending, its buttons updated and a RefreshTask
         // posted; an unverified session also builds the OTP request.
         controller.setLoading(true);
         if (verified && !controller.tryLoadQuote()) {
            controller.setLoading(false);
         } else {
            controller.pending = true;
            controller.updateButtons();
            UiUtil.postToUi(new RefreshTask(20, controller), controller.activity);
            if (!verified) {
               // Ask for an OTP before the subscription is sent
               OtpRequest request = new OtpRequest(controller.requestSource, ItemType.QueryOTP, true);
               Entitlement data = controller.quote;
               // Every field of the request is taken from controller.quote except quantity and
               // amount, which were copied from this fragment above.
               request.key = data.code;
               request.entitlementId = data.entitlementId;
               request.priceText = data.stockCode;
               request.referenceNo = data.referenceNo;
               request.ratioFrom = data.ratioFrom;
               request.ratioTo = data.ratioTo;
               request.subPrice = data.subPrice;
               request.exercisableQty = data.exercisableQty;
               request.quantity = controller.quantity;
               request.amount = controller.amount;
               // The request is handed to a BackgroundTask after 300 ms on the main looper rather
               // than run at once.
               new Handler(Looper.getMainLooper()).postDelayed(new BackgroundTask(controller, request, 10), 300L);
            }
         }
      }
   }

   @Override
   public final void onAmountTextChanged(String amount) {
      long qty = 0L;
      if (!f_2.isNullOrEmpty(amount)) {
         qty = ByteUtils.parseLong(0L, amount, true);
      }
      if (this.quantity != qty) {
         this.quantity = qty;
         this.refreshAmounts();
         this.updateExerciseAmount();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
      View root = inflater.inflate(LayoutIds.rightsubticket_view_ctrl, container, false);
      this.views.numPad = root.findViewById(ViewIds.ucview_NumPad);
      this.views.rootLayout = root.findViewById(ViewIds.view_NumPad);
      this.views.container = root.findViewById(ViewIds.view_Confirm);
      if (this.views.container != null) {
         this.views.container.setOnClickListener(new ClickDispatcher(this, 8));
      }

      this.views.divider = root.findViewById(ViewIds.view_LoadingBP);
      if (this.views.divider != null) {
         this.views.divider.setOnClickListener(new ActionClickListener(this, 4));
      }

      this.views.progressBar = root.findViewById(ViewIds.pBar_LoadingBP);
      this.views.qtyEdit = root.findViewById(ViewIds.EditQty);
      this.views.content = this.views.contentView = root;
      this.views.overlayView = this.views.divider;
      this.views.numPadContainer = this.views.rootLayout;
      this.views.quantityInput = this.views.qtyEdit;
      this.views.actionButton = root.findViewById(ViewIds.btn_Confirm);
      if (this.views.actionButton != null) {
         this.views.actionButton.setOnClickListener(new ConfirmButtonListener(this));
      }

      // Label fields follow the layout ids, not their names: lblSymbol/lblLast show entitlement
      // ID, lblBid/lblAsk rate, lblHigh/lblLow price, lblVolume/lblChange exercisable quantity,
      // lblPrice/lblQty order amount, lblAmount/lblTotal buying power, lblFee/lblNet available
      // balance, lblTitle/lblNote max withdrawable balance.
      this.views.lblSymbol = root.findViewById(ViewIds.lblCap_EntitlementID);
      this.views.lblLast = root.findViewById(ViewIds.lblVal_EntitlementID);
      this.views.lblBid = root.findViewById(ViewIds.lblCap_SubsRate);
      this.views.lblAsk = root.findViewById(ViewIds.lblVal_SubsRate);
      this.views.lblHigh = root.findViewById(ViewIds.lblCap_SubPrice);
      this.views.lblLow = root.findViewById(ViewIds.lblVal_SubPrice);
      this.views.lblVolume = root.findViewById(ViewIds.lblCap_Exercisable);
      this.views.lblChange = root.findViewById(ViewIds.lblVal_Exercisable);
      this.views.lblPrice = root.findViewById(ViewIds.lblCap_OrderAmount);
      this.views.lblQty = root.findViewById(ViewIds.lblVal_OrderAmount);
      this.views.lblAmount = root.findViewById(ViewIds.lblCap_BP);
      this.views.lblTotal = root.findViewById(ViewIds.lblVal_BP);
      this.views.lblFee = root.findViewById(ViewIds.lblCap_AvailBal);
      this.views.lblNet = root.findViewById(ViewIds.lblVal_AvailBal);
      this.views.lblTitle = root.findViewById(ViewIds.lblCap_MaxWithDrawBal);
      this.views.lblNote = root.findViewById(ViewIds.lblVal_MaxWithDrawBal);
      this.views.bottomDivider = root.findViewById(ViewIds.view_sep1);
      return root;
   }

   @Override
   public final void onDataChanged(DataSource ds, QuoteField field) {
      super.onDataChanged(ds, field);
      if (ds instanceof Entitlement) {
         this.updateField(field, (Entitlement)ds);
      } else if (ds instanceof RightInfo) {
         this.onRightInfoUpdated(field, (RightInfo)ds);
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public final void onDetach() {
      this.controller = null;
      E = true;
   }

   @Override
   public final void onEditTextBlur(CustEditText edit) {
      if (edit != null) {
         if (this.focusedInput == edit) {
            this.hideKeyboardFor(edit, false);
            this.focusedInput = null;
         }

         edit.setHighlight(false);
         edit.endEdit();
      }

      if (edit == this.views.qtyEdit) {
         UiUtil.postToUi(new b_2(19, this), this.activity);
      }

   }

   @Override
   public final void onEditTextChanged(CustEditText edit, String txt) {
   }

   @Override
   public final void onEditTextClear(CustEditText edit) {
      if (edit != null) {
         this.updateQtyHighlight(true);
         if (edit == this.views.qtyEdit) {
            this.quantity = Long.MIN_VALUE;
            edit.clearText();
            this.refreshAmounts();
            this.updateExerciseAmount();
         }

         if (this.views.numPad != null) {
            this.views.numPad.setInput("", "");
         }
      }

   }

   @Override
   public final void onEditTextFocus(CustEditText edit) {
      if (edit != null) {
         WorkspaceFragment.setFocusedEditText(edit);
         this.updateQtyHighlight(true);
         UiUtil.postToUi(new k_2(this, edit, 11), this.activity);
         if (edit == this.views.qtyEdit) {
            UiUtil.postToUi(new app.ui.UiUpdateTask(16, this), this.activity);
         }
      }

   }

   @Override
   public final void onEditTextTouched(CustEditText edit) {
   }

   @Override
   public final void onEventDone(PushMessage msg) {
      if (msg instanceof ResultEvent) {
         ResultEvent result = (ResultEvent)msg;
         switch (result.eventType.ordinal()) {
            case 38 -> {
               this.accountBalance = (AccountBalance)msg;
               this.refreshBalances();
               UiUtil.postToUi(new ViewActionRunnable(21, this), this.activity);
            }
         }
      }

   }

   @Override
   public final void onLanguageChanged(ColorTheme theme) {
      super.onLanguageChanged(theme);
      this.applyTextColor(this.views.lblSymbol, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
      this.applyTextColor(this.views.lblBid, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
      this.applyTextColor(this.views.lblHigh, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
      this.applyTextColor(this.views.lblVolume, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
      this.applyTextColor(this.views.lblPrice, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
      this.applyTextColor(this.views.lblLast, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
      this.applyTextColor(this.views.lblAsk, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
      this.applyTextColor(this.views.lblLow, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
      this.applyTextColor(this.views.lblChange, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
      this.applyTextColor(this.views.lblQty, UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
      if (this.views.container != null) {
         this.views.container.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.DRAW_BG_VIEW_TP));
      }

      if (this.views.lblTotal != null) {
         this.views.lblTotal.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.DRAW_TICKET_VIEW_BOX_White));
      }

      if (this.views.lblAmount != null) {
         this.views.lblAmount.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF));
      }

      if (this.views.lblNet != null) {
         this.views.lblNet.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.DRAW_TICKET_VIEW_BOX_White));
      }

      if (this.views.lblFee != null) {
         this.views.lblFee.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF));
      }

      if (this.views.lblNote != null) {
         this.views.lblNote.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.DRAW_TICKET_VIEW_BOX_White));
      }

      if (this.views.lblTitle != null) {
         this.views.lblTitle.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF));
      }

      this.refreshBalances();
      Iterator iterator = this.entitlementFields.iterator();

      while(iterator.hasNext()) {
         this.updateField((QuoteField)iterator.next(), this.entitlement);
      }

      this.setViewBackgroundColorRes(this.views.bottomDivider, ColorIds.BDCOLOR_SEP_DEF);
      this.setViewBackgroundRes(this.views.numPad, ColorIds.DRAW_BG_TICKET_QTYPAD);
      if (this.views.numPad != null) {
         this.views.numPad.applyTheme();
      }

   }

   @Override
   public final void onNumPadValue(NumPadView pad, String amount) {
      long qty = 0L;
      if (!f_2.isNullOrEmpty(amount)) {
         qty = ByteUtils.parseLong(0L, amount, true);
      }
      if (this.quantity != qty) {
         this.quantity = qty;
         this.refreshAmounts();
         this.updateExerciseAmount();
      }

      if (this.views.qtyEdit != null) {
         this.views.qtyEdit.setHighlight(false);
         this.views.qtyEdit.endEdit();
      }

      UiUtil.postToUi(new b_2(19, this), this.activity);
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.refreshAmounts();
      this.updateExerciseAmount();
   }

   @Override
   public final void onDestroy() {
      if (this.entitlement != null) {
         this.entitlement.removeListener(this);
      }
      if (this.rightInfo != null) {
         this.rightInfo.removeListener(this);
      }
      E = true;
   }

   @Override
   public final void onQtyTextChanged(String amount) {
      long qty = 0L;
      if (!f_2.isNullOrEmpty(amount)) {
         qty = ByteUtils.parseLong(0L, amount, true);
      }
      if (this.quantity != qty) {
         this.quantity = qty;
         this.refreshAmounts();
         this.updateExerciseAmount();
      }
      if (this.views.qtyEdit != null) {
         this.views.qtyEdit.setHighlight(false);
         this.views.qtyEdit.endEdit();
      }

      UiUtil.postToUi(new b_2(19, this), this.activity);
   }

   @Override
   public final void onReady() {
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   public final void onRightInfoUpdated(QuoteField field, RightInfo data) {
      // Only the field with ordinal 815 is handled; QuoteField.None or null data does nothing.
      // canSubmit is true only when the bound entitlement has exercisableQty above 0, e.g. 0
      // passes false to ViewUpdateTask.
      if (this.views != null && data != null) {
         if (field != QuoteField.None) {
            switch (field.ordinal()) {
               case 815:
                  this.rightInfo = data;
                  this.allowRight = data.allowRightSub;
                  boolean canSubmit = this.entitlement != null && this.entitlement.exercisableQty > 0L;
                  this.activity.runOnUiThread(new ViewUpdateTask(this, canSubmit, 3));
               }
            }
         }
      }

      @Override
      public final void onSettingsChanged(Language language) {
         this.prepareCaptions();
         this.setCaption(this.views.lblSymbol, StringIds.LBL_ENTITLEMENT_ID);
         this.setCaption(this.views.lblBid, StringIds.LBL_SUB_RATE);
         this.setCaption(this.views.lblHigh, StringIds.LBL_SUB_PRICE);
         this.setCaption(this.views.lblVolume, StringIds.LBL_EXERCISABLE_QTY);
         this.setCaption(this.views.lblPrice, StringIds.LBL_AMOUNT);
         if (this.views.qtyEdit != null) {
            this.views.qtyEdit.setCapText(StringIds.LBL_SHARE);
            this.views.qtyEdit.setPlaceHolder(UiUtil.getString(StringIds.LBL_EXERCISE_QTY));
         }

         this.setCaption(this.views.lblAmount, StringIds.LBL_BUYING_POWER);
         this.setCaption(this.views.lblFee, StringIds.LBL_AVAIL_BALANCE);
         this.setCaption(this.views.lblTitle, StringIds.LBL_MAX_WITHDRAWABLE_BAL);
         this.setCaption(this.views.actionButton, StringIds.BTN_CONFIRM);
      }

      @Override
      public final void onStart() {
         super.onStart();
         // Registration for IsNeedOTP lasts from onStart to onStop, so the two calls must stay
         // paired.
         ListenerRegistry.register(this, QuoteField.IsNeedOTP);
      }

      @Override
      public final void onStop() {
         super.onStop();
         ListenerRegistry.unregister(this, QuoteField.IsNeedOTP);
      }

      @Override
      public final void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);
         if (this.views.numPad != null) {
            this.views.numPad.listener = this;
            this.views.numPad.setMode(InputMode.Qty);
            // Twelve characters at most keeps any typed quantity, up to 999999999999, well inside
            // the long range that parseLong returns.
            this.views.numPad.setMaxChar(12);
         }

         if (this.views.qtyEdit != null) {
            this.views.qtyEdit.listener = this;
         }

      }

      public final void updateField(QuoteField field, Entitlement data) {
         // Ordinals pick the label: 186 subscription price, 757 entitlement ID, 860 ratio, 862
         // exercisable quantity; other fields are ignored.
         if (this.views != null && data != null && field != QuoteField.None) {
            switch (field.ordinal()) {
               case 186:
                  this.setTextAsyncWithStyle(this.views.lblLow, ValueFormatter.format(FormatType.Nominal, data.subPrice), TextStyle.StyleVal);
                  break;
               case 757:
                  this.setTextAsyncWithStyle(this.views.lblLast, data.entitlementId, TextStyle.StyleVal);
                  break;
               case 860:
                  String leftStr = ValueFormatter.format(FormatType.FormatSubRatio, data.ratioFrom);
                  String rightStr = ValueFormatter.format(FormatType.FormatSubRatio, data.ratioTo);
                  // If the formatter gives "1" and "2", the label reads "1:2"; when hasRate is
                  // false the label is emptied.
                  String rateStr = String.format(Locale.US, "%s:%s", leftStr, rightStr);
                  if (data.hasRate) {
                     this.setTextAsyncWithStyle(this.views.lblAsk, rateStr, TextStyle.StyleVal);
                  } else {
                     this.setTextAsyncWithStyle(this.views.lblAsk, "", TextStyle.StyleVal);
                  }
                  break;
               case 862:
                  this.setTextAsyncWithStyle(this.views.lblChange, ValueFormatter.format(FormatType.Nominal, data.exercisableQty), TextStyle.StyleVal);
                  // EnableStateTask gets true only for a positive exercisable quantity; 0 passes
                  // false.
                  boolean isLast = data.exercisableQty > 0L;
                  this.activity.runOnUiThread(new EnableStateTask(this, isLast, 5));
                  return;
            }
         }
      }

      public final void refreshBalances() {
         // Without a stored balance a new AccountBalance(0) is used, so the three labels are still
         // written.
         AccountBalance data = this.accountBalance != null ? this.accountBalance : new AccountBalance(0);

         for (Object f : this.balanceFields) {
            QuoteField field = (QuoteField) f;
            if (this.views != null && field != QuoteField.None) {
               switch (field.ordinal()) {
                  // Ordinal 660 writes available balance to lblNet, 667 max withdrawable balance
                  // to lblNote, 719 buying power to lblTotal.
                  case 660:
                     this.setValueText(this.views.lblNet, ValueFormatter.format(FormatType.FormatAvailCash, data.availBalance), TextStyle.StyleAvailCash, data.availBalance);
                     break;
                  case 667:
                     this.setValueText(this.views.lblNote, ValueFormatter.format(FormatType.FormatBuyPower, data.maxWithdrawBalance), TextStyle.StyleTypeMaxWithdrawBal, data.maxWithdrawBalance);
                     break;
                  case 719:
                     this.setValueText(this.views.lblTotal, ValueFormatter.format(FormatType.FormatBuyPower, data.buyingPower), TextStyle.StyleAvailCash, data.buyingPower);
               }
            }
         }

      }

      public final void refreshAmounts() {
         // Posts the quantity text refresh and then recomputes the amount, so callers that also
         // call updateExerciseAmount compute it twice.
         UiUtil.postToUi(new QuantityTextUpdater(this), this.activity);
         this.updateExerciseAmount();
      }

      public final void updateExerciseAmount() {
         // Example: quantity 1000 and subPrice 2.5 give 2500.0, formatted with
         // FormatExerciseAmount. No entitlement, a NaN price or the Long.MIN_VALUE sentinel keeps
         // 0, and any result not above 0 is shown as "0".
         this.exerciseAmount = 0.0;
         if (this.entitlement != null && !Double.isNaN(this.entitlement.subPrice) && this.quantity != Long.MIN_VALUE) {
            this.exerciseAmount = (double)this.quantity * this.entitlement.subPrice;
         }

         String amountStr;
         if (this.exerciseAmount > 0.0) {
            amountStr = ValueFormatter.format(FormatType.FormatExerciseAmount, this.exerciseAmount);
         } else {
            amountStr = "0";
         }

         UiUtil.postToUi(new k_2(this, amountStr, 10), this.activity);
      }

      /**
       * The boolean is passed to PlaceholderUpdater with three backgrounds; onSubmitClick passes
       * false for a quantity of 0 or below, while focus and clear pass true.
       */
      public final void updateQtyHighlight(boolean quantity) {
         String placeholder = UiUtil.getString(StringIds.LBL_EXERCISE_QTY);
         int normalResId = DrawableIds.bg_edit_text_white_round;
         int highlightResId = DrawableIds.bg_edit_text_white_round_highlight;
         int redResId = DrawableIds.bg_edit_text_white_round_red;
         CustEditText edit = this.views.qtyEdit;
         // Nothing is posted when the placeholder string is rejected by f_2.isNullOrEmpty or the field is
         // missing.
         if (edit != null && !f_2.isNullOrEmpty(placeholder)) {
            UiUtil.postToUi(new PlaceholderUpdater(this, edit, quantity, normalResId, redResId, highlightResId, placeholder, 1), this.activity);
         }
      }

      public final void reset() {
         // Quantity becomes 0 here, not the Long.MIN_VALUE sentinel, so updateExerciseAmount
         // multiplies it and still yields 0.
         this.bindEntitlement((Entitlement)null);
         this.accountBalance = null;
         this.allowRight = false;
         this.quantity = 0L;
         this.exerciseAmount = 0.0;
         this.focusedInput = null;
      }

      public final void bindEntitlement(Entitlement entitlement) {
         // The old entitlement is detached before the new one is bound, so a fragment listens to
         // at most one entitlement.
         if (this.entitlement != null) {
            this.entitlement.removeListener(this);
            this.entitlement = null;
         }

         if (entitlement != null) {
            this.entitlement = entitlement;
            this.entitlement.addListeners(this, this.entitlementFields);
            // Replaying each subscribed field fills the labels at once instead of waiting for the
            // first change callback.
            Iterator iterator = this.entitlementFields.iterator();

            while(iterator.hasNext()) {
               this.updateField((QuoteField)iterator.next(), this.entitlement);
            }
         }

         // pendingKey follows the bound entitlement's code. onSubmitClick refuses to submit when
         // f_2.isNullOrEmpty rejects it.
         this.pendingKey = this.entitlement != null ? this.entitlement.code : "";
         // The previous RightInfo listener is dropped before looking up the one for the new code.
         if (this.rightInfo != null) {
            this.rightInfo.removeListener(this);
            this.rightInfo = null;
         }

         this.rightInfo = RightInfoStore.find(this.pendingKey, true);
         if (this.rightInfo != null) {
            this.rightInfo.addListener(this, QuoteField.IsAllowRightSub);
         }

         boolean allowRight = this.rightInfo != null ? this.rightInfo.allowRightSub : true;
         // Called after the entitlement is bound because onRightInfoUpdated reads its
         // exercisableQty; this syncs state without waiting for a RightInfo callback.
         this.onRightInfoUpdated(QuoteField.IsAllowRightSub, this.rightInfo);
         // The alert appears only when a RightInfo was found and forbids subscription; no
         // RightInfo means no alert.
         if (this.rightInfo != null && !this.rightInfo.allowRightSub) {
            AlertHelper.showAlert(UiUtil.getString(StringIds.TT_RIGHT_SUBSCRIPTION), null, UiUtil.getString(StringIds.MSG_NOT_ALLOW_RIGHT_SUB), true);
         }

      }
   }
