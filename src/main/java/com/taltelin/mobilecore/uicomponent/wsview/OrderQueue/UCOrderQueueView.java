package com.taltelin.mobilecore.uicomponent.wsview.OrderQueue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.data2.ColorTheme;
import app.exchange.ExchangeInfo;
import app.caldalio.CaldaLioDetailFragment;
import app.res.ColorIds;
import app.text.UiUtil;
import app.ui.binding.BaseAdView;
import order.queue.OrderQueueCell;

import java.util.ArrayList;

public class UCOrderQueueView extends BaseAdView {

	public final static int defaultCount = 0;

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
			CaldaLioDetailFragment detail = details.size() > i ? (CaldaLioDetailFragment)details.get(i) : null;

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

}
