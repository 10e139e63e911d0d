/*
 * Routes a view click to one of several screens. The constructor pairs an action code with a
 * target listener, and onClick switches on that code, casts the target to the screen type that
 * code expects, and then updates that screen's state or opens its popup. Codes 0 to 11 each map to
 * one screen type, and any other code falls to the stock transfer screen. Three branches size a
 * dialog from the item count before showing it, so the target's picker, dialog and item list must
 * already be set for those popups to open.
 */
package app.settings3;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.milavan.HoldingFragment;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.SelectorFragment;
import app.forgotpassword.ChangePasswordFragment;
import app.forgotpassword.OtpFragment;
import app.forgotpassword.ResultCallback;
import app.login.MenuItem2;
import app.login.MenuListener;
import app.order.instr.OrderDetailsFragment;
import app.order.ui.CancelOrderFragment;
import app.order.ui.OrderListFragment;
import app.settings2.TradeSessionState;
import app.stocktransfer.StockTransferFragment3;
import app.trade.amend.AmendOrderFragment;
import app.trade.order.DialogScreen;
import app.ui6.DialogListener;

public final class ClickDispatcher implements View.OnClickListener {
	/**
	 * Selects the branch in onClick. Values outside 0 to 11 reach the default branch.
	 */
	public final int action;
	/**
	 * Must be an instance of the type that the action's branch casts to, otherwise the cast throws
	 * ClassCastException on click.
	 */
	public final DialogListener target;

	@Override public final void onClick(View clicked) {
		switch(this.action) {
			case 0:{
				
				OrderTypeSettingFragment orderTypeSettingFragment = (OrderTypeSettingFragment) this.target;
				Integer translation = OrderTypeSettingFragment.DEFAULT_POSITION;
				
				// The order type code is read from the clicked view's tag. Clicks on other views,
				// or a null or empty tag, leave the current order type unchanged.
				if (clicked instanceof TextView) {
					TextView selected = (TextView) clicked;
					Object text = selected.getTag();
					String typeCode = (String) text;
					if (!android.support.v4.media.f_2.isNullOrEmpty(typeCode)) {
						TradeSessionState preferences = orderTypeSettingFragment.preferences;
						preferences.setCurrOrderType(typeCode);
					}
								
				}
				
			} break;
			case 1:{
				
				AccountSelectSettingFragment accountSelectSettingFragment = (AccountSelectSettingFragment) this.target;
				Object initialValue = AccountSelectSettingFragment.DEFAULT_POSITION;	
				
				MenuListener menuListener = accountSelectSettingFragment.menuListener;
				// With no menu listener attached, the click does nothing.
				if (menuListener != null) {
					menuListener.onMenuSelected(MenuItem2.TradeInfo);
				}
			
			} break;
			case 2:{
				
				ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
				
				changePasswordFragment.submitChange(clicked);
				
			} break;
			case 3:{
				
				OtpFragment otpFragment = (OtpFragment) this.target;
				Integer none = OtpFragment.NONE;
				
				// Clears the entered code and shows loading, then reports an empty code with false
				// to the listener. The listener must implement ResultCallback, and a null listener
				// skips the report.
				otpFragment.clearInputCode();
				otpFragment.setLoading(true);
				DialogListener viewCtrl = otpFragment.listener;
				if (viewCtrl != null) {
					((ResultCallback) viewCtrl).onResult(otpFragment, "", Boolean.FALSE);
				}
				
			} break;
			case 4:{
				
				AmendOrderFragment amendOrderFragment = (AmendOrderFragment) this.target;
				Integer ZERO = AmendOrderFragment.DEFAULT_INDEX;
				
				amendOrderFragment.onEnabled();
			
			} break;
			case 5:{
				
				HoldingFragment holdingFragment = (HoldingFragment) this.target;
				
				int defaultPadding = 0x5;
				// The popup opens only when both picker and dialog exist and there are at least
				// two items.
				if (holdingFragment.picker != null) {
					
					if (holdingFragment.dialog != null) {
						
						ArrayList items = holdingFragment.items;
						if (items.size() > 1) {
							// Height is 5 padding plus 8 plus 40 per row, and the width is fixed
							// at 105. For 3 items that gives 5 + 8 + 120 = 133, and the dialog and
							// the list get the same size.
							int itemDefaultHeight = 0x28;
							int numberOfItems = items.size();
							int itemsHeight = numberOfItems * itemDefaultHeight;
							int layoutHeight = defaultPadding + 8 + itemsHeight;		
							int popupWidth = 105;				
							holdingFragment.dialog.setDialogSize(popupWidth, layoutHeight);
							holdingFragment.picker.setListSize(popupWidth, layoutHeight);
							holdingFragment.picker.setItems(items);
							int selectedItem = holdingFragment.selectedItem;
							holdingFragment.picker.setSelectedItem(selectedItem);
							holdingFragment.dialog.show();
						}
						
					}
				
				}
			
			} break;
			case 6:{
				
				CashTransferFragment cashTransferFragment = (CashTransferFragment) this.target;
				Integer DEFAULT_MODE = CashTransferFragment.DEFAULT_MODE;
				
				cashTransferFragment.reloadData(false);
				
			} break;
			case 7:{
				
				SelectorFragment selectorFragment = (SelectorFragment) this.target;
				
				int defaultPadding = 0xA;
				if (selectorFragment.picker != null) {
					
					if (selectorFragment.dialog != null) {
						
						ArrayList items = selectorFragment.items;
						// Nothing happens for an empty list. layoutItems runs before the picker
						// receives its items.
						if (items.size() > 0) {
							
							selectorFragment.layoutItems();
							
							int altHeight = 35;
							
							// popupWidth		
							int popupWidth;
							// Width is the anchor field's measured pixel width divided by the
							// pixels in one dp, so a 720 px field at density 2 gives 360. If the
							// field is missing or not yet measured, the width is 500 when isWide
							// is set and 850 otherwise.
							View editText = selectorFragment.anchor.editText;
							popupWidth = 0;
							if (editText != null) {
								popupWidth = editText.getMeasuredWidth();
							}
							DisplayMetrics displayMetrics = selectorFragment.preferences.displayMetrics;
							int objectValue = TypedValue.COMPLEX_UNIT_DIP;
							float offset = 1f;
							float delta = TypedValue.applyDimension(objectValue, offset, displayMetrics);
							
							int carry = 850;
							int segmentCount = carry;
							if (popupWidth > 0) {
								segmentCount = (int) (popupWidth / delta);
							}
							else {
								carry = 500;
								boolean compareToZero = selectorFragment.isWide;
								if (compareToZero) {
									segmentCount = carry;
								}
							}
							
							int numberOfItems = items.size();	
							
							// Rows are 35 each with a floor of 150, plus 10 padding. So 2 items
							// give 10 + max(150, 70) = 160, while 6 items give 10 + 210 = 220.
							int itemsHeight = altHeight * numberOfItems;
		
							int layoutHeight = defaultPadding + Math.max(150, itemsHeight);
								
							selectorFragment.picker.setItems(items);
							int selectedItem = selectorFragment.selectedItem;
							
							selectorFragment.picker.setSelectedItem(selectedItem);
							selectorFragment.dialog.setDialogSize(segmentCount, layoutHeight);
							selectorFragment.dialog.show();
						
						}
						
					}
					
				}
				
			
			} break;
			case 8:{
				
				DialogScreen dialogScreen = (DialogScreen) this.target;
				
				dialogScreen.handleClick(clicked);
				
			} break;
			case 9:{
				
				CancelOrderFragment cancelOrderFragment = (CancelOrderFragment) this.target;
				
				// Loading is shown first. If the order can be cancelled but no pin has been
				// entered, loading is turned off again and nothing else happens. Otherwise the pin
				// is copied to the logger, and the order list, if set, shows the selected order.
				cancelOrderFragment.setLoading(true);
				boolean canCancel = cancelOrderFragment.canCancel();
			    if ((canCancel && android.support.v4.media.f_2.isNullOrEmpty(cancelOrderFragment.pin))) {
					cancelOrderFragment.setLoading(false);
				}
			    else {
			    	String lastPin = cancelOrderFragment.pin;
					cancelOrderFragment.logger.lastPin = lastPin;
					OrderListFragment state = cancelOrderFragment.state;
					if (state != null) {
						state.showSelected(true, cancelOrderFragment.selectedOrder);
					}
				}
			    String colorCode = "#FF555555";
			    // Runs in both branches and requires the clicked view to be a TextView. It greys
			    // the text to #FF555555.
			    TextView clickedView = (TextView) clicked;
				int color = Color.parseColor(colorCode);
				clickedView.setTextColor(color);
				
			} break;
			case 10:{
				
				OrderListFragment orderListFragment = (OrderListFragment) this.target;
				
				ArrayList items = orderListFragment.items;
				// Empties the cached list before refreshItems(2) repopulates it.
				if (items.size() > 0) {
					items.clear();
				}
				orderListFragment.refreshItems(2);
				
			} break;
			case 11:{
				
				OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) this.target;
				
				boolean value = orderDetailsFragment.isHongKong;
				// Flips the flag, then redraws the drawer so it reflects the new value.
				orderDetailsFragment.isHongKong = !(value);
				orderDetailsFragment.updateDrawerLayout();
				
			} break;
			default:{
				// Any action code not matched above lands here.
				StockTransferFragment3 stockTransferFragment3 = (StockTransferFragment3) this.target;
				
				if (stockTransferFragment3.payeeList != null) {
					
					if (stockTransferFragment3.senderDialog != null) {
						
						ArrayList payeeNames = stockTransferFragment3.payeeNames;
						if (payeeNames.size() > 0) {				
							
							stockTransferFragment3.updateQtyBackground(false);
							int altHeight = 35;				
							

							// popupWidth		
							int popupWidth;
							// Uses the same width rule as action 7 but with getWidth, and 450 is
							// the fallback when the field is absent or has zero width.
							View editText = stockTransferFragment3.views.editText;
							popupWidth = 0;
							if (editText != null) {
								popupWidth = editText.getWidth();
							}
							DisplayMetrics displayMetrics = stockTransferFragment3.preferences.displayMetrics;
							int objectValue = TypedValue.COMPLEX_UNIT_DIP;
							float offset = 1f;
							float delta = TypedValue.applyDimension(objectValue, offset, displayMetrics);
							
							int carry = 450;
							int segmentCount = carry;
							if (popupWidth > 0) {
								segmentCount = (int) (popupWidth / delta);
							}
							
							int numberOfItems = payeeNames.size();
							// There is no minimum here: height is 10 plus 35 per payee, so 4
							// payees give 150.
							int itemsHeight = altHeight * numberOfItems;		
							
							int rowHeightDefault = 0xa;
							int layoutHeight = rowHeightDefault + itemsHeight;
							
							stockTransferFragment3.payeeList.setItems(payeeNames);
							String selectedItem = stockTransferFragment3.payee;
							
							stockTransferFragment3.payeeList.setSelectedItem(selectedItem);
							stockTransferFragment3.senderDialog.setDialogSize(segmentCount, layoutHeight);
							stockTransferFragment3.senderDialog.show();
								
						}
						
					}
					
				}				
				
			} break;
		}
		return;
	}

	/**
	 * Takes the listener first and the action code second, the reverse of the field order.
	 */
	public ClickDispatcher(DialogListener viewCtrl, int action) {
		this.action = action;
		this.target = viewCtrl;
	}
}
