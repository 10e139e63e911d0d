/*
 * Shows an order confirmation as a sectioned table with a buy or sell confirm button. Result
 * events drive it. An order event stores the order, looks up its position, rebuilds the rows and
 * redraws the button. A balance event only pushes the new balance. buildSections decides which
 * rows exist from the static sAutoRefresh and sIsLoading flags and the order. pushToAdapter then
 * hands the order, position and balance to the QuoteListAdapter and refreshes it, so rows are
 * built before values are pushed. The adapter exists only after onViewCreated, and until then
 * every adapter step is skipped.
 */
package app.quote.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.actionbar.SwitchRunnable;
import app.ui5.ViewClickHandler;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import app.lang.Language;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.message.AccountBalance;
import app.event.Order;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.quote2.ViewStateTask;
import res.DrawableIds;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.model.OrderItem;
import app.account.RightInfo;
import res.TableViewTask;
import app.text.UiUtil;
import app.ui.UiUpdateTask;
import app.login.WorkspaceFragment;

import java.util.ArrayList;

public class TicketConfirmFragment extends WorkspaceFragment
{
	@Override
	public final void onSettingsChanged( Language oldLanguage )
	{
		// Refreshes the title, passes oldLanguage to the table, and posts SwitchRunnable with code
		// 28 to the UI thread.
		updateTitle();
		
		if ( tableView != null )
			tableView.setLanguage( oldLanguage );
		
		UiUtil.runOnUi( new SwitchRunnable(28, this), activity );
	}

	@Override
	public final void onDetach()
	{
		// Drops the presenter so the detached fragment no longer refers to it.
		presenter = null;
		
		E = true;
	}
	
	/**
	 * Fills up to three row lists. sAutoRefresh is tested first, so it wins over sIsLoading. With
	 * neither flag set, all lists stay empty and sections ends up cleared. Empty lists are left
	 * out, so sections can hold fewer than three entries and the later lists move forward.
	 */
	public final void buildSections()
	{
		ArrayList<RowItem> subSection1 = new ArrayList<>();
		ArrayList<RowItem> subSection2 = new ArrayList<>();
		ArrayList<RowItem> subSection3 = new ArrayList<>();
		boolean fixPrice = false;		
		// False when there is no order, so the client-name, amount and ratio rows still appear in
		// the sIsLoading layout.
		boolean productCode = ( order != null && UiUtil.isProductCode(order.productId) );
	
		if ( sAutoRefresh )
		{
			subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_CONSIDERATION), QuoteField.Consideration, 0x01) );
			// Order type "212" shows trigger price and initial lower limit; "211" shows stop gain,
			// stop loss and lower limit. Both replace the plain price row. When f_2.isNullOrEmpty holds for
			// the code, neither is checked and the price row is shown.
			if ( order != null && !android.support.v4.media.f_2.isNullOrEmpty(order.orderTypeCode) )
			{
				if ( order.orderTypeCode.equals("212") )
				{
					subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_TRIGGER_PRICE), QuoteField.TriggerPrice, 0x01) );
					subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT), QuoteField.InitialLowerLimit, 0x01) );
					fixPrice = true;
					
				} else
				if ( order.orderTypeCode.equals("211") )
				{
					subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_STOP_GAIN), QuoteField.StopGain, 0x01) );
					subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_STOP_LOSS), QuoteField.StopLoss, 0x01) );
					subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_LOWER_LIMIT), QuoteField.LowerLimit, 0x01) );
					fixPrice = true;
				}
			}
				
			if ( !fixPrice )
				subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_PRICE), QuoteField.Price, 0x01) );
	
			subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_QTY), QuoteField.Qty, 0x01) );
			subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_ORDER_TYPE), QuoteField.OrderType, 0x01) );
			subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_VALIDITY), QuoteField.Validity, 0x01) );
			
			subSection2.add( new RowItem(UiUtil.getString(StringIds.LBL_EST_CHARGES), QuoteField.EstCharges, 0x01) );
			if ( order != null )
			{
				// Iterates a copy of order.orderItems. Each item becomes a charge row (flag 0x04),
				// titled by its localized name, or by its labelId string when f_2.isNullOrEmpty holds for that
				// name.
				ArrayList<OrderItem> orderItems = new ArrayList<>( order.orderItems );
				if ( orderItems.size() > 0 )
				{
					for ( OrderItem item : orderItems )
					{
						String itemTitle = item.nameInfo.getName( langSettings.language );
						if ( android.support.v4.media.f_2.isNullOrEmpty(itemTitle) )
							itemTitle = UiUtil.getString(item.labelId);
						
						subSection2.add( new RowItem(itemTitle, QuoteField.Total, 0x04) );
					}
				}
			}
	
		} else
		if ( sIsLoading )
		{
			subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_ACCOUNT_ID), QuoteField.ClientID, 0x01) );
			if ( !productCode )
				subSection1.add( new RowItem(UiUtil.getString(StringIds.LBL_CLIENT_NAME), QuoteField.ClientName, 0x03) );
			// Inside this branch sIsLoading is always true, so the label depends on productCode
			// alone.
			subSection2.add( new RowItem(UiUtil.getString((sIsLoading && productCode ? StringIds.LBL_PRODUCT_ID : StringIds.LBL_SYMBOL)), QuoteField.StockCode, 0x01) );
			subSection2.add( new RowItem(UiUtil.getString(StringIds.LBL_QTY), QuoteField.Qty, 0x01) );
	
			// For a non-product order with currency "USD" the label is the price string followed
			// by " (KUSD)". A product-code order gives " (USD)". With no currency, only the
			// trailing space is added.
			String strText = UiUtil.getString( StringIds.LBL_PRICE) + " ";
			if ( order != null && order.currency != null )
			{
				StringBuilder sbuf = new StringBuilder();
				sbuf.append( "(" );
				sbuf.append( ( sIsLoading ? ( order != null && UiUtil.isProductCode(order.productId) ? "" : "K") : "" ) );
				sbuf.append( order.currency );
				sbuf.append( ")" );
	
				strText += sbuf.toString();
			}
			subSection2.add( new RowItem(strText, QuoteField.Price, 0x01) );
	
			if ( !productCode )
			{
				subSection2.add( new RowItem(UiUtil.getString(StringIds.LBL_AMOUNT), QuoteField.Amount, 0x01) );
				subSection2.add( new RowItem(UiUtil.getString(StringIds.LBL_EST_CHARGES), QuoteField.EstCharges, 0x01) );
				
				subSection3.add( new RowItem(UiUtil.getString(StringIds.LBL_CONSIDERATION), QuoteField.Consideration, 0x01) );
				subSection3.add( new RowItem(UiUtil.getString(StringIds.LBL_BUYING_POWER), QuoteField.BuyingPower, 0x02) );
				// The margin ratio row is used for the HSC connection mode and the debt ratio row
				// for every other mode.
				subSection3.add( (( appState.connMode == ActionType.HSC ) ?
					new RowItem(UiUtil.getString(StringIds.LBL_MARGIN_RATIO), QuoteField.MarginRatio, 0x02) : new RowItem(UiUtil.getString(StringIds.LBL_DEBT_RATIO), QuoteField.DebtRatio, 0x02)) );
			}
		}		
		
		// The list is cleared and refilled under its own lock, so another holder of that lock
		// never sees it half built.
		synchronized ( sections )
		{
			sections.clear();
			if ( subSection1.size() > 0 )
				sections.add( subSection1 );
			if ( subSection2.size() > 0 )
				sections.add( subSection2 );
			if ( subSection3.size() > 0 )
				sections.add( subSection3 );
		}
		
		if ( adapter != null )
			adapter.setItems( sections );
	}
	
	/**
	 * Gives the adapter the current order, position and balance, then refreshes it. When order is
	 * null, extraItems keeps whatever it held before.
	 */
	public final void pushToAdapter()
	{
		if ( adapter != null )
		{
			adapter.headerItem = order;
			adapter.footerItem = positionInfo;
			adapter.subFooterItem = accountInfo;
			if ( order != null )
			{
				synchronized ( adapter.extraItems )
				{
					adapter.extraItems.clear();
					// headerItem was just set to order, so it is non-null here. The order's items
					// are copied in under the list's lock.
					adapter.extraItems.addAll( adapter.headerItem.orderItems );
				}
			}
			adapter.refresh();
		}
	}

	@Override
	public final void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		if ( tableView != null )
		{
			UiUtil.runOnUi(new TableViewTask(tableView, true, 0x02), tableView.hostActivity);
			
			// The adapter is created only when the layout has a table, and the table's list view
			// must be a CustListView for this cast.
			adapter = new QuoteListAdapter( activity, (CustListView)tableView.listHolder.listView );
			tableView.setAdapter( adapter );
		}
		
		// Clicks on the confirm button are handled by ViewClickHandler with code 23.
		if ( confirmButtonHolder.a != null )
		{
			((Button)confirmButtonHolder.a).setOnClickListener( new ViewClickHandler(23, this) );
		}
	}

	@Override
	public final void onAttach2( Context context )
	{
		super.onAttach2( context );
	}
	
	@Override
	public final void onCreate2( Bundle savedInstanceState )
	{
		super.onCreate2( savedInstanceState );
	}
	
	@Override
	public final void onLanguageChanged( ColorTheme newTheme )
	{
		super.onLanguageChanged( newTheme );
		
		// The panel lies in the overlay frame over the cells: without a ground of its own they show through its rows.
		if ( viewHolder.rootView != null )
			viewHolder.rootView.setBackgroundColor( UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION) );
		
		if ( tableView != null )
			tableView.setColorTheme( newTheme );
		
		// After the recolouring, UiUpdateTask with code 18 is posted to the UI thread.
		UiUtil.runOnUi( new UiUpdateTask(18, this), activity );
	}

	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		// Inflated with attachToRoot false, so the returned view is not yet added to container.
		View view = inflater.inflate( LayoutIds.ticket_confirm_view_ctrl, container, false );

		// The button and table are looked up once here and reused by onViewCreated and the rest of
		// the fragment.
		confirmButtonHolder.a = (Button)view.findViewById( ViewIds.btn_Confirm );
			
		tableView = (TableBaseView)view.findViewById( ViewIds.view_TableContent );

		return view;
	}
	
	@Override
	public final void onDestroy()
	{
		E = true;
	}
	
	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Drops the order, position and balance shown before, so the table is empty until the next
	 * order arrives; the confirm button is set up again for the current side (isBuy).
	 */
	public final void resetState()
	{
		order = null;
		positionInfo = null;
		accountInfo = null;
		sections.clear();
		if ( adapter != null )
		{
			synchronized ( adapter.extraItems )
			{
				// Cleared here because pushToAdapter leaves extraItems untouched when order is
				// null.
				adapter.extraItems.clear();
			}
		}
		pushToAdapter();
		// Runs after the push, so the button matches isBuy even when no order is held.
		setupConfirmButton();
	}
	
	public final void setupConfirmButton()
	{
		// Picks the buy or sell drawable and the confirm label from isBuy, and posts both in a
		// ViewStateTask.
		UiUtil.runOnUi( new ViewStateTask(this, (isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell), (isBuy ? StringIds.BTN_BUY_CONFIRM : StringIds.BTN_SELL_CONFIRM), 0x04), activity );
	}
	
	@Override
	public final void onEventDone( PushMessage evt )
	{
		if ( !( evt instanceof ResultEvent ) )
			return;
		
		ResultEvent msg = (ResultEvent)evt;
		// Event kinds are matched by ordinal
		switch ( msg.type.ordinal() )
		{
			// Only ordinals 8 and 38 are handled, and each also needs the matching message class;
			// every other result event is ignored.
			case 8:
				if ( msg instanceof Order )
				{
					order = (Order)msg;
					// The position is looked up again by the new order's stock code each time an
					// order arrives.
					positionInfo = quoteData.getRightInfo(order.stockCode, false);
		
					// Rows are rebuilt because the order's type code, items and product code
					// decide which rows exist.
					buildSections();
					pushToAdapter();
					setupConfirmButton();
				}
				break;
				
			case 38:
				if ( msg instanceof AccountBalance )
				{
					accountInfo = (AccountBalance)msg;
					// A balance changes values only, not which rows exist, so the rows are not
					// rebuilt.
					pushToAdapter();
				}
				break;
		}
	}
	
	/**
	 * Set to 0 by the static block below and used as rowMode's starting value.
	 */
	public static final int DEFAULT_FLAG;

	static
	{
		DEFAULT_FLAG = 0;
	}

	/** Row layout of the confirm table, shared by every confirm screen. */
	public static int rowMode = DEFAULT_FLAG;

	/** Rebuilds the rows for the current flags and gives them to the adapter. */
	public final void updateTable()
	{
		// Rows are set before the push, so the refresh inside pushToAdapter draws the new rows.
		buildSections();
		pushToAdapter();
	}

	/** Redraws the confirm button for the order side. */
	public final void updateButtons()
	{
		setupConfirmButton();
	}

	/** Refreshes the shown values without changing which rows exist. */
	public final void refreshValues()
	{
		pushToAdapter();
	}

	/** Lays the table out again, after a size or mode change. */
	public final void refreshLayout()
	{
		if ( tableView != null )
			tableView.refreshLayout();
	}

	/**
	 * Set to null in onDetach.
	 */
	public OrderTicketFragment presenter = null;

	/**
	 * Its a field holds the confirm button found in onCreateView.
	 */
	public final androidx.fragment.app.PanelViewRefs confirmButtonHolder = new androidx.fragment.app.PanelViewRefs( this );

	/**
	 * List of row lists handed to the adapter. buildSections rebuilds it under its own lock.
	 */
	public final ArrayList<ArrayList<RowItem>> sections = new ArrayList<>();
	public TableBaseView tableView = null;
	
	public QuoteListAdapter adapter = null;

	/**
	 * Latest order from an order event. With it null, buildSections skips the order-type and item
	 * rows and shows the plain price row.
	 */
	public Order order = null;
	public AccountBalance accountInfo = null;
	/**
	 * Position for the order's stock code, fetched when the order arrives.
	 */
	public RightInfo positionInfo = null;
	/**
	 * Chooses the buy or sell look of the confirm button; it starts as buy.
	 */
	public boolean isBuy = true;
}
