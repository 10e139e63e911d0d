/*
 * Handles clicks on the amend-order ticket. Kind 0 checks the fragment's edited price1, price2,
 * price3 and qty and refreshes each field's label with its result. If all are valid, it compares
 * them with the loaded order's original price and quantity, then either shows a "nothing changed"
 * message or opens a confirmation dialog. That dialog's action is a ClickDispatcher with code 8
 * bound to the same fragment. Any other kind passes the click to the fragment's quantity-button
 * handler.
 */
package app.cancelorder;

import android.view.View;

import app.alert.AlertHelper;
import app.res.StringIds;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.ui6.ClickDispatcher;

public final class AmendOrderClickListener implements View.OnClickListener {
   /**
    * Picks the branch in onClick: 0 for the amend submit, any other value for quantity buttons.
    */
   public final int kind;
   public final AmendOrderFragment ticket;

   public AmendOrderClickListener(AmendOrderFragment ticket, int kind) {
      this.kind = kind;
      this.ticket = ticket;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         // With no order loaded the click does nothing, because the original price and quantity
         // are read from it.
         if(this.ticket.order != null) {
            boolean hasTriggerPrice;
            // Trigger and stop orders both need price2, and only stop orders need price3, so a
            // stop order must supply both.
            if(!this.ticket.isTriggerOrder() && !this.ticket.isStopOrder()) {
               hasTriggerPrice = false;
            } else {
               hasTriggerPrice = true;
            }

            boolean hasStopPrice = this.ticket.isStopOrder();
            double price1 = this.ticket.price1;
            double price2 = this.ticket.price2;
            double price3 = this.ticket.price3;
            long quantity = this.ticket.qty;
            long origQty = this.ticket.order.origQty;
            boolean price1Valid;
            // A market-price order accepts any price1, even NaN, since no limit price is entered.
            if(this.ticket.isMarketPrice()) {
               price1Valid = true;
            } else if(!Double.isNaN(price1) && price1 > 0.0D) {
               price1Valid = true;
            } else {
               price1Valid = false;
            }

            // a price that the order type does not use counts as valid
            boolean price2Valid;
            if(!hasTriggerPrice) {
               price2Valid = true;
            } else if(!Double.isNaN(price2) && price2 > 0.0D) {
               price2Valid = true;
            } else {
               price2Valid = false;
            }

            boolean price3Valid;
            if(!hasStopPrice) {
               price3Valid = true;
            } else if(!Double.isNaN(price3) && price3 > 0.0D) {
               price3Valid = true;
            } else {
               price3Valid = false;
            }

            boolean quantityValid;
            // Long.MIN_VALUE and every value of zero or below fail, e.g. qty 0 marks the quantity
            // label invalid.
            if(quantity != -9223372036854775808L && quantity > 0L) {
               quantityValid = true;
            } else {
               quantityValid = false;
            }

            // For a market-price order the price always counts as unchanged, so only a quantity
            // change lets the amend proceed; otherwise it is an exact double comparison.
            boolean priceUnchanged = true;
            if(!this.ticket.isMarketPrice()) {
               if(this.ticket.order.origPrice == this.ticket.price1) {
                  priceUnchanged = true;
               } else {
                  priceUnchanged = false;
               }
            }

            boolean quantityUnchanged;
            if(origQty == quantity) {
               quantityUnchanged = true;
            } else {
               quantityUnchanged = false;
            }

            // All four labels are refreshed before the combined check, so every invalid field is
            // flagged at once and not only the first.
            this.ticket.refreshPrice1Label(price1Valid);
            this.ticket.refreshPrice2Label(price2Valid);
            this.ticket.refreshPrice3Label(price3Valid);
            this.ticket.refreshQtyLabel(quantityValid);
            if(price1Valid && price2Valid && price3Valid && quantityValid) {
               // Example: origQty 100 and qty 100 with the same price shows the message; qty 150
               // goes to confirmation. Derivatives and stock options get the contract wording,
               // other products the quantity wording.
               if(priceUnchanged && quantityUnchanged) {
                  AlertHelper.showMessage(UiUtil.getText(StringIds.TT_AMEND_ORDER), (String)null, UiUtil.getText(!this.ticket.isDerivatives() && !this.ticket.isStockOptions() ? StringIds.MSG_NOTCHG_PRICE_OR_QTY : StringIds.MSG_NOTCHG_PRICE_OR_CONTRACT), true);
               } else {
                  this.ticket.price1 = price1;
                  String orderRef = this.ticket.order.orderRef;
                  ClickDispatcher confirmAction = new ClickDispatcher(8, this.ticket);
                  AppConfig config = AlertHelper.appConfig;
                  AlertHelper.showConfirm(UiUtil.getText(StringIds.MSG_AMEND_ORDER_CONFIRM), AlertHelper.formatText(orderRef), confirmAction);
               }
            }
         }
         break;
      default:
         int tag = AmendOrderFragment.qtyButtonTAG;
         this.ticket.onQtyButtonClick(view);
      }

   }
}
