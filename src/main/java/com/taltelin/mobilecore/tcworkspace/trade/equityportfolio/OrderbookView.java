/*
 * Shows the orders held in the AlertStore as a one-section table, with each row bound to its order
 * and its quote. setDataContext subscribes the view to the store under the orders field picked by
 * the futures and stockOptions flags. updateSubscriptions then compares the store's keys with
 * subscribedKeys, subscribing each new order for LastInstrTime and unsubscribing removed ones.
 * Store and order updates both end in refreshContent, which filters subscribedKeys into
 * visibleKeys, sorts them and posts a ViewUpdateTask. The flags are read when the subscription
 * field and key set are chosen, so setMode has to run before setDataContext to take effect.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import actionbar.TableHolder;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.binding.BaseAdView;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.portfolio3.ExecutionRowHolder;
import app.portfolio3.OrderListener;
import app.portfolio3.OrderRowHolder;
import app.portfolio3.OrderbookFilter;
import app.portfolio3.OrderbookSorter;
import app.quote.Quote2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AlertStore;
import app.settings2.QuoteStore;
import app.table.TableParent;
import app.text.UiUtil;
import app.text.Formatter;
import app.model.OrderData;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class OrderbookView extends BaseAdView implements DataListener, RowAdapterListener
{
	/**
	 * onRowClick casts this to OrderListener, so anything assigned here must implement that
	 * interface or a row click throws ClassCastException.
	 */
	public WorkspaceFragment listener = null;
	
	public final TableHolder tableHolder = new TableHolder(null);
	
	/**
	 * Every order id this view is subscribed to; updateSubscriptions changes it only while holding
	 * its lock.
	 */
	public final ArrayList subscribedKeys = new ArrayList();
	/**
	 * The filtered, sorted ids that the table reads by row index; only refreshContent and sortRows
	 * change it.
	 */
	public final ArrayList visibleKeys = new ArrayList();
	public final QuoteStore quoteCache = QuoteStore.getInstance();
	public final AlertStore dataManager = AlertStore.getInstance();
	
	public static final int defaultMode = 0;
	public boolean futures = false;
	public boolean stockOptions = false;
	public final QuoteField sortField = QuoteField.None;
	public final FieldUpdate sortOrder = FieldUpdate.Descending;
	
	public String dataContext = null;
	
	public OrderbookView(Activity context)
	{
		super(context);
		initView(context);
	}
	
	public OrderbookView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);
	}
	
	public OrderbookView(Activity context, boolean futures, boolean stockOptions)
	{
		super(context);
		this.futures = futures;
		this.stockOptions = stockOptions;
		initView(context);
	}
	
	@Override
	public final void onActiveChanged(boolean active)
	{
		final UITableView tableView = (UITableView) tableHolder.content;
		if (tableView != null)
			tableView.isActive = active;
	}
	
	/**
	 * The layout is inflated straight into this view, and registering as the table's listener is
	 * what routes the row and header callbacks below to this class.
	 */
	public final void initView(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(LayoutIds.orderbook_view, this, true);
		
		final UITableView tableView = (UITableView) view.findViewById(ViewIds.viewTable);
		tableHolder.content = tableView;
		if (tableView != null)
			tableView.listener = this;
	}
	
	@Override
	public final void onTableIdle()
	{}
	
	@Override
	public final void setEnabledState(boolean active)
	{
		final UITableView tableView = (UITableView) tableHolder.content;
		if (tableView != null)
			tableView.setInteractive(active);
	}
	
	@Override
	public final int getSectionCount()
	{
		return 1;
	}
	
	@Override
	public final int getRowCount(int section)
	{
		return visibleKeys.size();
	}
	
	@Override
	public final ListCellHolder createHeader(UITableView tableView, ViewGroup parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// BaseAdView.visibleByDefault picks one of two header layouts; createRow makes the same
		// choice for rows.
		final View view = inflater.inflate((BaseAdView.visibleByDefault) ? LayoutIds.mx_orderbook_header : LayoutIds.orderbook_header, parent, false);
		return new ExecutionRowHolder(view);
	}
	
	@Override
	public final ListCellHolder createRow(UITableView tableView, TableParent parent)
	{
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View view = inflater.inflate((BaseAdView.visibleByDefault) ? LayoutIds.mx_orderbook_row : LayoutIds.orderbook_row, parent, false);
		return new OrderRowHolder(view);
	}
	
	@Override
	public final void bindHeader(UITableView tableView, ListCellHolder holder, int section)
	{
		ExecutionRowHolder view = (holder instanceof ExecutionRowHolder) ? (ExecutionRowHolder) holder : null;
		if (view != null)
			view.refreshLabels();
	}
	
	@Override
	public final void bindRow(UITableView tableView, ListCellHolder holder, int section, int row)
	{
		OrderRowHolder view = (holder instanceof OrderRowHolder) ? (OrderRowHolder) holder : null;
		if (view != null)
		{
			// A row index past the end of visibleKeys gives a null id instead of throwing.
			String tradeId = (row < visibleKeys.size()) ? (String) visibleKeys.get(row) : null;
			OrderData values = dataManager.find(tradeId, true, this.futures, this.stockOptions);
			
			String itemCode = null;
			Quote2 stock = null;
			if (values != null)
			{
				// Plain equity codes pass through UiUtil.format with the order's precision and 2
				// before the quote lookup, while futures and option codes are used exactly as
				// stored.
				itemCode = (!futures && !stockOptions) ? UiUtil.format(values.value, values.precision, 2) : values.value;
				stock = quoteCache.getQuote(itemCode, true);
			}

			// The mode flags are copied on every bind because setMode can change them after this
			// holder was created.
			view.isFutures = this.futures;
			view.isOptions = this.stockOptions;
			view.setOrder(values);
			view.setPosition(stock);
		}
	}
	
	@Override
	public final void unbindRow(ListCellHolder holder)
	{
		// A recycled holder gets both bindings cleared so that it keeps no order or quote from its
		// previous row.
		OrderRowHolder view = (holder instanceof OrderRowHolder) ? (OrderRowHolder) holder : null;
		if (view != null)
		{
			view.setOrder(null);
			view.setPosition(null);
		}
	}
	
	@Override
	public final void onRowUnbound(ListCellHolder holder) {}
	
	@Override
	public final void onHeaderClicked(UITableView tableView, int section)
	{}
	
	@Override
	public final void onRowClick(UITableView tableView, int section, int row)
	{
		// The listener is told only when the row maps to an order that the store still finds.
		final String columnId = (row < visibleKeys.size()) ? (String) visibleKeys.get(row) : null;
		OrderData order = dataManager.find(columnId, false, futures, stockOptions);
		if (order != null)
		{
			final QuoteField field = QuoteField.None;
			if (listener != null)
				((OrderListener)listener).onOrderUpdated(order);
		}
	}
	
	@Override
	public final void onScrolled(int scrollY, int scrollHeight)
	{}
	
	@Override
	public final void refreshContent()
	{
		// Today's date goes to OrderbookFilter as the earliest date; if UiUtil.filter returns
		// null, every subscribed key is shown unfiltered.
		Date earliestDate = Formatter.today();
		final int dateStyle = Formatter.DATE_STYLE;
		ArrayList filteredKeys = UiUtil.filter(subscribedKeys, new OrderbookFilter(this, earliestDate));
		
		// The list is cleared and refilled under its own lock so that sortRows, which also locks
		// it, never sees it half rebuilt.
		synchronized (visibleKeys)
		{
			if (visibleKeys.size() > 0)
				visibleKeys.clear();
			visibleKeys.addAll((filteredKeys != null) ? filteredKeys : subscribedKeys);
		}
		
		sortRows(sortField, sortOrder);
		
		// The redraw is posted through UiUtil.post only after the list has been rebuilt and
		// sorted.
		UiUtil.post(new ViewUpdateTask(24, this));
	}
	
	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// Refreshing on attach shows keys that were gathered while the view was off screen.
		refreshContent();
	}
	
	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}
	
	public final void sortRows(QuoteField field, FieldUpdate order)
	{
		// An empty list returns early and never takes the lock.
		if (visibleKeys.size() == 0)
			return;
		
		synchronized(visibleKeys)
		{
			Collections.sort(visibleKeys, new OrderbookSorter(this));
		}
	}
	
	@Override
	public final void onDataUpdated(DataSource source, QuoteField field)
	{
		// A store notification repeats the key comparison, an order's LastInstrTime change redraws
		// the list, and any other source or field is ignored.
		if (source instanceof AlertStore)
		{
			updateSubscriptions(field, (AlertStore) source);
		}
		else if (source instanceof OrderData && field == QuoteField.LastInstrTime)
		{
			refreshContent();
		}
	}
	
	public final void setMode(int mode)
	{
		// Mode 3 sets futures and mode 4 sets stockOptions; any other value clears both, so the
		// two flags are never true together.
		this.futures = (mode == 3);
		this.stockOptions = (mode == 4);
	}
	
	public void setDataContext(String context)
	{
		// The earlier store subscription is dropped first, so the view holds at most one at a
		// time.
		if (dataContext != null)
		{
			dataManager.unsubscribe(this);
			dataContext = null;
		}
		
		QuoteField field = QuoteField.Orders;
		// Futures is checked before stockOptions, and plain equities fall back to Orders.
		if (futures)
			field = QuoteField.FuturesOrders;
		else if (stockOptions)
			field = QuoteField.StockOptionsOrders;
		
		// A new store subscription is made only when f_2.isNullOrEmpty(context) is false; the key diff runs
		// either way.
		if (!f_2.isNullOrEmpty(context))
		{
			dataContext = context;
			dataManager.subscribe(this, field);
		}
		
		updateSubscriptions(field, dataManager);
	}
	
	public final void updateSubscriptions(QuoteField field, AlertStore store)
	{
		if (field == QuoteField.None || store == null)
			return;
		switch (field)
		{
			case FuturesOrders:
			case StockOptionsOrders:
			case Orders:
			{
				// Compare the store's current keys with the subscribed ones and resubscribe the differences
				ArrayList newKeys = store.getKeys(this.futures, this.stockOptions);
				ArrayList itemsRemoved = new ArrayList();
				ArrayList itemsAdded = new ArrayList();
				
				synchronized(subscribedKeys)
				{
					// Example: with subscribedKeys [A, B] and store keys [B, C], this loop adds C,
					// the next loop removes A, and subscribedKeys ends as [B, C].
					for (int n = 0; n < newKeys.size(); n++)
					{
						String id = (String) newKeys.get(n);
						int pos = subscribedKeys.indexOf(id);
						if (pos == -1)
						{
							itemsAdded.add(id);
						}
					}
					
					for (int n = 0; n < subscribedKeys.size(); n++)
					{
						String id = (String) subscribedKeys.get(n);
						int pos = newKeys.indexOf(id);
						if (pos == -1)
						{
							itemsRemoved.add(id);
						}
					}
					
					QuoteField timeField = QuoteField.LastInstrTime;
					
					for (int n = 0; n < itemsRemoved.size(); n++)
					{
						String id = (String) itemsRemoved.get(n);
						// The order is unsubscribed before its id is dropped, so the view stops
						// receiving its notifications.
						OrderData value = dataManager.find(id, false, this.futures, this.stockOptions);
						if (value != null)
							value.unsubscribe(this);
						subscribedKeys.remove(id);
					}
					
					for (int n = 0; n < itemsAdded.size(); n++)
					{
						String id = (String) itemsAdded.get(n);
						// Each new order is subscribed for LastInstrTime, the field onDataUpdated
						// answers with a redraw.
						subscribedKeys.add(id);
						OrderData value = dataManager.find(id, false, this.futures, this.stockOptions);
						if (value != null)
							value.subscribe(this, timeField);
					}
				}
				
				// The refresh runs after the lock on subscribedKeys has been released.
				refreshContent();
			}
			break;
			default:
				break;
		}
	}
}
