/*
 * Routes a click to one of several screens by an integer action code fixed at construction,
 * casting the shared DataListener target to the type that code expects. Code 0 clears a
 * DialogScreen's PIN and closes it. Code 1 gathers the selected cancellable orders from an
 * OrderDetailView's parent fragment and sends them as one multi-cancel FIX message. Code 2
 * forwards a cancel click from an OrderPanel to its adapter, 3 refreshes an OrderDetailsFragment's
 * load state, 4 sends an exercise from a RightSubTicketFragment, and any other code handles a
 * bid/ask click on an OrderTicketFragment. If the action and the target type don't match, the cast
 * throws ClassCastException when the view is clicked.
 */
package app.trade.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.data2.DeviceType;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.order.OrderBase;
import app.order.OrderBatch;
import app.order.OrderDraft;
import app.order.cancel.CancelItem;
import app.order.instr.OrderDetailsFragment;
import app.order.ui.OrderDetailFragment;
import app.order.ui.OrderDetailView;
import app.order.ui.OrderPanel;
import app.quote.list.OrderTicketFragment;
import app.rightsub2.RightSubTicketFragment;
import app.settings2.TradeSessionState;
import app.table.BaseListAdapter;
import app.text.SessionHolder;
import app.text.UiUtil;
import app.ui3.ViewHolder;
import app.ui6.DataListener;

import fix.message.FieldMap;
import fix.message.FieldTag;
import fix.message.FixGroup;
import fix.message.FixMessage;
import fix.message.GroupType;
import fix.message.ItemType;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Selects the branch in onClick: values 0 to 4 are handled explicitly, and every other value
	 * falls to the bid/ask branch.
	 */
	public final int action;
	public final DataListener target;
	
	@Override
	public final void onClick(View view)
	{
		switch (action)
		{
		case 0:
		{
			DialogScreen dialog = (DialogScreen) this.target;
			// Clears the stored PIN and, when the input view exists, its visible text, before the
			// dialog closes.
			dialog.pinText = "";
			if (dialog.viewHolder.pinInput != null) dialog.viewHolder.pinInput.setText("");
			DeviceType deviceType = dialog.deviceType;
			ViewHolder holder = dialog.viewHolder;
			if ((deviceType == DeviceType.Phone) || (deviceType == DeviceType.Half))
			{
				ImageButton iconButton = holder.iconButton;
			}
			else
			{
				Button okButton = holder.okButton;
			}
			dialog.close();
			break;
		}
			
		case 1:
		{
			OrderDetailView detail = (OrderDetailView) this.target;
			int pendingRows = OrderDetailView.pendingRows;
			// Busy is set first, and this method clears it again only on the empty-list path; on
			// the send path it stays set.
			detail.setBusy(true);
			// The list can count as empty only while the session is syncing; otherwise the cancel
			// path runs even with an empty list.
			boolean isOrderListEmpty = (detail.session.isSyncing ? android.support.v4.media.f_2.isNullOrEmpty(detail.orderList) : false);
			detail.setEmptyState(isOrderListEmpty);
			if (isOrderListEmpty) 
			{
				detail.setBusy(false);
			}
			else
			{
				OrderDetailFragment fragment = detail.parent;
				if (fragment != null)
				{
					ArrayList selectedKeys = fragment.selectedKeys;
					// With no selected keys nothing is sent, but popups are still dismissed below.
					if (selectedKeys != null)
					if (selectedKeys.size() > 0)
					{
						ArrayList selectedOrders = new ArrayList<> ();
						String accountId;
						accountId = fragment.session.defaultAccount;
						// A null or empty default account is normalised to an empty string for the
						// CLIENT_ID field.
						if (android.support.v4.media.f_2.isNullOrEmpty(accountId)) accountId = "";
						
						ArrayList cancelItems = new ArrayList();
						TradeSessionState session = fragment.session;
						String routeCode = null;
						// The trade PIN is attached only when the session requires one; otherwise
						// routeCode stays null and TRADE_PWD is skipped.
						if (session.needTradePin) routeCode = session.tradePin;

						// Holds the fragment's order list lock for the scan; each non-null,
						// selected, cancellable order is queued for cancel.
						synchronized (fragment.orderList)
						{
							for (OrderData item : (ArrayList<OrderData>) fragment.orderList)
							{
								if (item != null)
								if (selectedKeys.contains(item.orderNo))
								if (item.cancellable)
								{
									// An order that is already locked is still queued; only the
									// flag change and the IsLocked notification are skipped.
									if (!item.locked)
									{
										item.locked = true;
										item.markUpdated();
										item.notifyChanged(QuoteField.IsLocked);
									}
									CancelItem cancelItem = new CancelItem(item.clientId);
									// The order number becomes the reference sequence number
									// written as REF_SEQ_NUM below.
									cancelItem.refSeqNum=item.orderNo;
									cancelItems.add(cancelItem);
									selectedOrders.add(item);
								}
							}
						}
						
						FixMessage message = null;
						// The message is built only when at least one order qualified; with none,
						// message stays null and nothing is dispatched.
						if (cancelItems.size() > 0)
						{
							String otpCode = null;
								// The OTP token is read only when auto refresh is off and OTP is
								// not bypassed.
								if (!WorkspaceFragment.sAutoRefresh)
								if (!UiUtil.isOtpBypassed()) otpCode = session.otpToken;
							
							boolean otpEnabled = SessionHolder.otpEnabled;
							
								// A single header map in the DEFAULT group holds the account, the
								// optional trade password and, later, the OTP fields.
								FieldMap fieldMap = new FieldMap();
								fieldMap.setString(FieldTag.CLIENT_ID,accountId);
								if (!android.support.v4.media.f_2.isNullOrEmpty(routeCode))
								{
									fieldMap.setString(FieldTag.TRADE_PWD,routeCode);
								}
							FixGroup defaultGroup = new FixGroup(GroupType.DEFAULT);
							defaultGroup.add(fieldMap,false);
						
							FixGroup orderGroup = new FixGroup(GroupType.ORDER);
							// Each cancel item becomes its own field map in the ORDER group, so
							// two selected orders give two entries.
							for (CancelItem cancelItem : (ArrayList<CancelItem>) cancelItems)
							{	
								FieldMap itemFields = new FieldMap();
								itemFields.setString(FieldTag.REF_SEQ_NUM,cancelItem.refSeqNum);
								itemFields.setString(FieldTag.CLIENT_ID,cancelItem.accountId);		
								itemFields.setString(FieldTag.PHONE_OR_PAPER,"I");
								orderGroup.add(itemFields,false);
							}

							// OTP fields are written into the header map after it was added to
							// defaultGroup, and only when OTP is enabled and a token was read.
							if (SessionHolder.otpEnabled)
							if (!android.support.v4.media.f_2.isNullOrEmpty(otpCode)) 
							{
								fieldMap.setString(FieldTag.ONE_TIME_PASSWORD,otpCode);
								fieldMap.setBool(FieldTag.KEEP_OTP_FLG, SessionHolder.session.keepOtp);
							}
							message = new FixMessage(ItemType.MultiCancelOrder);
							message.addField(defaultGroup);
							message.addField(orderGroup);
						}
						if (message != null)
						{
							// Orders with an empty number are left out of the batch, though they
							// were still added to the message.
							OrderBatch orderBatch = new OrderBatch(fragment.session.defaultAccount);
							for (OrderData orderData : (ArrayList<OrderData>) selectedOrders)
							{
								String refCode = orderData.orderNo;
								String refSymbol = orderData.reference;
								if (!android.support.v4.media.f_2.isNullOrEmpty(refCode))
								{
									OrderBase orderItem = new OrderDraft(orderBatch.clientId);
									orderItem.orderNo=refCode;
									orderItem.reference=refSymbol;
									orderBatch.orders.add(orderItem);
								}
							}
							fragment.dispatchFeedRequest(message, orderBatch);
						}
					}
					// Popups are dismissed whenever a parent fragment exists, whether or not
					// anything was sent.
					fragment.dismissPopups();
				}
			}
			break;
		}
			
		case 2:
		{
			OrderPanel panel = (OrderPanel) this.target;		
			View v = view;
			// Only an ImageButton click on a cancellable order is forwarded, as a BtnCancel action
			// at the panel's row and column.
			if (v instanceof ImageButton)
			{
				OrderData order = panel.order;
				if (order != null)
				{
					if (order.cancellable)
					{
						BaseListAdapter adapter = panel.adapter;
						if (adapter != null)
							adapter.onCellAction(v, panel.rowIndex, panel.columnIndex, QuoteField.BtnCancel, Integer.MIN_VALUE);
					}
				}
			}
			break;
		}
			
		case 3:
		{
			OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) this.target;
			int loadStatus = OrderDetailsFragment.loadStatus;
			orderDetailsFragment.refreshLoadState();
			break;
		}
			
		case 4:
		{
			RightSubTicketFragment fragment = (RightSubTicketFragment) this.target;
			fragment.sendExercise();
			break;
		}

		default:
			OrderTicketFragment.handleBidAskClick((OrderTicketFragment) this.target, view);
		}
	}
	
	public ActionClickListener(DataListener target, int action)
	{
		this.action=action;
		this.target=target;
	}
}
