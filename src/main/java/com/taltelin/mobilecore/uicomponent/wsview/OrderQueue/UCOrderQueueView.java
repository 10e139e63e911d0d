package com.taltelin.mobilecore.uicomponent.wsview.OrderQueue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.data2.ColorTheme;
import app.dispatch.DispatchRunnable;
import app.exchange.ExchangeInfo;
import model.QueueData;
import app.res.ColorIds;
import app.text.UiUtil;
import app.ui.binding.BaseAdView;
import order.queue.OrderQueueCell;

import java.util.ArrayList;

public class UCOrderQueueView extends BaseAdView {

	public final static int defaultCount = 0;

	/** Queue values take the bid / ask side colours instead of the value colour (all queues). */
	public static boolean useSideColor = false;
	/** This queue is the bid side (else the ask side). */
	public boolean isBid = true;
	/** Values are coloured by their change flag (up / down against the previous one). */
	public boolean flagMode = false;

	// ui binding reference
	public OrderQueueView orderQueueView = null;
	public boolean selected = false;
	
	public boolean autoScroll = true;

	// internal data models
	public final ArrayList items = new ArrayList();
	public final ArrayList details = new ArrayList();

	// UI attributes
	public int rowCount = defaultCount;

	// private used flags
	public boolean loading = false;
	public boolean needsUpdate = false;

	/**
	 * Runs under the items lock so the cell list cannot change while colours and indexes are
	 * reapplied.
	 */
	public final void refreshRows(ColorTheme t) {
		synchronized (items) {
			for (int i = 0, l = items.size(); i < l; i++) {
				OrderQueueCell itemCell = (OrderQueueCell)items.get(i);
				View separatorView = itemCell.cellViews.separator;
				if (separatorView!=null){
					separatorView.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
				}
				itemCell.updateIndex();
				itemCell.applyRowColors();
				itemCell.refreshCells();
			}
		}
	}
	
	public UCOrderQueueView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	public final void refreshContent() {
		bindRows();
	}


	/**
	 * Pairs items[i] with details[i] for the first rowCount rows. A missing detail binds null, and
	 * a missing cell is skipped. rowCount defaults to 0, so nothing is bound until it is set.
	 */
	public final void bindRows(){
		for (int i = 0; i < rowCount; i++){
			OrderQueueCell cellView = items.size() > i ? (OrderQueueCell) items.get(i): null;
			QueueData detail = details.size() > i ? (QueueData)details.get(i) : null;

			if (cellView != null){
				cellView.setDataContext(detail);
			}
		}
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Replaces the contents instead of the reference, because details is final and read by
	 * bindRows. A null or empty argument leaves the list empty.
	 */
	public final void setDetails(ArrayList detailsNew, ExchangeInfo exchangeInfo){
		synchronized (details){
			if (details.size() > 0){
				details.clear();
			}
			if (detailsNew != null && detailsNew.size() > 0){
				details.addAll(detailsNew);
			}
		}
		// Rebinding happens outside the details lock.
		bindRows();
	}

	// ---- members the quote screens use ---------------------------------------------------
	/** Told when a queue row is picked (only while rows are selectable). */
	public app.quote.view.OnQueueItemListener listener = null;
	/** Whether rows can be picked (a tap opens a ticket at that row's price). */
	public boolean selectable = false;

	public final void setSelectable(boolean selectable) {
		this.selectable = selectable;
		setClickable(selectable);
	}

	/** Re-colours the rows for a colour theme. */
	public final void applyTheme(ColorTheme t) {
		refreshRows(t);
	}

	/** New queue entries for the exchange they trade on. */
	public final void setData(ArrayList entries, ExchangeInfo exchangeInfo) {
		setDetails(entries, exchangeInfo);
	}

	/**
	 * New entries for a queue as high as its rows (the workspace quote page's): a row for each entry,
	 * the rows made again (DispatchRunnable 24) when their count changes, then bound to the entries.
	 */
	public final void setRows(ArrayList entries, ExchangeInfo exchangeInfo) {
		int count = entries != null ? entries.size() : 0;
		if (count != rowCount) {
			rowCount = count;
			UiUtil.runOnUi(new DispatchRunnable(24, this));
		}
		setData(entries, exchangeInfo);
	}

	/**
	 * The view got its size after layout: as many rows are bound as fit in the height, measured by
	 * the first row.
	 */
	public final void onResize(int width, int height) {
		if (width <= 0 || height <= 0) return;
		synchronized (items) {
			if (items.size() > 0) {
				View first = (View) items.get(0);
				int rowHeight = first.getMeasuredHeight();
				if (rowHeight > 0) {
					rowCount = Math.min(items.size(), height / rowHeight);
				} else {
					rowCount = items.size();
				}
			}
		}
		bindRows();
	}

	/** onResize under its other name. */
	public final void resize(int width, int height) {
		onResize(width, height);
	}

	// ---- the same members under the names the amend and order tickets use ------------------
	/** The exchange whose price rules format the queue (set before data arrives). */
	public ExchangeInfo exchangeInfo = null;

	public final void setDataContextExchgInfo(ExchangeInfo exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
	}

	public final void setQueue(ArrayList entries, ExchangeInfo exchangeInfo) {
		this.exchangeInfo = exchangeInfo;
		setRows(entries, exchangeInfo);
	}

	public final void setQueueData(ArrayList entries, ExchangeInfo exchangeInfo) {
		setQueue(entries, exchangeInfo);
	}

	public final void onMeasured(int width, int height) {
		onResize(width, height);
	}
}
