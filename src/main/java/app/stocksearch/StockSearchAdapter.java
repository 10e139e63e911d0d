/*
 * Adapts a list of rows for the search table in two modes. Mode 0 shows stock search results: each
 * row is a RowHolder bound to an AccountKey from items, with keyword highlighting and no child
 * rows. Any other mode shows HoldingRowHolder rows built from PortfolioPosition entries, each
 * matched by full symbol against quotes in extra, plus HeaderRowHolder child rows. columns,
 * columnWidths, rowStyle, textSize and config come from BaseListAdapter.
 */
package app.stocksearch;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.caldalio.HoldingRowHolder;
import app.data2.DataSource;
import app.market.ResultItem;
import app.quote.Quote2;
import app.portfolio.PortfolioPosition;
import app.quote.TradeViews;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.account.AccountKey;
import app.table.BaseListAdapter;
import app.table.HeaderRowHolder;
import app.text.UiUtil;
import app.ui4.ClickDispatcher;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.io.Serializable;
import java.util.ArrayList;

public final class StockSearchAdapter extends BaseListAdapter {
	public final int mode;
	
	public final ArrayList<Object> items = new ArrayList<>();	
	// keyword (String) in mode 0, list of ResultItem otherwise
	public Serializable extra = new ArrayList<ResultItem>();
	
	public StockSearchAdapter(Activity owner, CustListView listView, int i) {
		super(owner, listView);
		
		// Only mode 1 keeps the initial list in extra; every other mode starts with null until
		// extra is assigned.
		mode = i;
		if (i != 1) {
			extra = null;
		}
	}

	@Override
	public int getCount() {
		final ArrayList<?> data = this.items;
		
		switch (mode) {
		case 0:
			return data.size();
		default:
			// Outside mode 0 the count is one more than items, so 3 items report 4.
			return data.size() + 1;
		}
	}
	
	@Override
	public void recycle(Object obj) {
		switch (mode) {
		case 0: {
			// Holders of other types are ignored in mode 0, so recycle can be called with any tag.
			if (!(obj instanceof RowHolder)) {
				return;
			}
			
			final RowHolder holder = (RowHolder) obj;
			if (holder.item != null) {
				holder.item = null;
			}
			
			holder.keyword = null;
			break;
		}
		default:
			if (obj instanceof HoldingRowHolder) {
				((HoldingRowHolder) obj).bindData(null, null, false);
			}
			
			break;
		}
	}
	
	@Override
	public Object getItem(int arg0) {
		final ArrayList<?> data = this.items;
		
		switch (mode) {
		case 0:
			return data.get(arg0);
		default:
			return data.get(arg0);
		}
	}
	
	@Override
	public View getGroupView(ViewGroup parent, View convertView, int arg0, int arg1) {
		final ArrayList<?> data = this.items;
		final int m = this.mode;
		
		final Activity a = activity;
		
		HoldingRowHolder holder_2;
		RowHolder holder_1;
		View v;			
		
		switch (m) {
		case 0:
			// A recycled view carries its holder in its tag; a view without one gets a fresh
			// holder and a newly inflated layout.
			if (convertView != null) {
				holder_1 = (RowHolder) convertView.getTag();
			} else {
				holder_1 = null;
			}
			
			if (holder_1 == null) {
				holder_1 = new RowHolder();
				holder_1.activity = a;
				
				ViewGroup v_2 = (ViewGroup) a.getLayoutInflater().inflate(LayoutIds.stock_search_row_ctrl, listParent, false);			
				v_2.setClickable(true);
				// The click listener keeps a reference to this holder, whose position is updated
				// on every rebind.
				v_2.setOnClickListener(new ClickDispatcher(12, holder_1));
					
				TradeViews views = holder_1.views;
				
				views.rootView = v_2;
				views.inputView = v_2.findViewById(ViewIds.viewSepH);
				views.dividerView = v_2.findViewById(ViewIds.viewSepV);
				views.bodyView = v_2.findViewById(ViewIds.viewSepV2);				
				views.mainLabel = (TextView) v_2.findViewById(ViewIds.lblSymbol);
				views.subLabel = (TextView) v_2.findViewById(ViewIds.lblNameEn);
				views.actionView = (TextView) v_2.findViewById(ViewIds.lblNameLocal);
				views.extraView = (TextView) v_2.findViewById(ViewIds.lblVal_Market);
				((ViewGroup) views.rootView).setTag(holder_1);
				
				holder_1.adapter = this;

				v = (ViewGroup) views.rootView;
			} else {
				v = convertView;
			}

			// arg1 is the row index; rows past the end of items return the view without rebinding.
			if (arg1 < data.size()) {
				holder_1.position = arg1;
				holder_1.language = config.language;
				
				// This first bindRow runs with whatever item and keyword the holder still has,
				// which is null after recycle. The second call, after item and keyword are set,
				// shows the current row.
				holder_1.bindRow();
				
				final int texCap = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
				final int texVal = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);			
				final int sepCol = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
				
				// Colours are resolved on each bind and applied by a ColorUpdater posted to the UI
				// thread, like the text.
				final ColorUpdater colorUpdate = new ColorUpdater(holder_1, sepCol, texCap, texVal, 0);
				
				UiUtil.runOnUiThread(colorUpdate, holder_1.activity);
				
				final AccountKey key = (AccountKey) data.get(arg1);
				// In mode 0, extra has to hold a String or null; any other type throws
				// ClassCastException here.
				final String keyword = (String) extra;
				
				if (holder_1.item != null) {
					holder_1.item = null;
				}
				
				if (key != null) {
					holder_1.item = key;
				}
				
				holder_1.keyword = keyword;
				holder_1.bindRow();
			}

			return v;
		default:
			if (convertView != null) {
				holder_2 = (HoldingRowHolder) convertView.getTag();
			} else {
				holder_2 = null;
			}
			
			if (holder_2 == null) {
				holder_2 = new HoldingRowHolder(a, parent);
				holder_2.setupColumns(columns, columnWidths);
								
				v = holder_2.rowViews.root;
			} else {
				v = convertView;
			}
			
			holder_2.setVisible(true);
			holder_2.setPosition(arg0, arg1, rowStyle);
			holder_2.updateColumns(columns, columnWidths);
			holder_2.setTextSize(textSize);
				
			holder_2.setLanguage(config.language);
			holder_2.setTheme(config.theme);
			
			PortfolioPosition order = null;
				
			// The range check lets an arg1 of -1, or one past the end, bind a row with no position
			// and no quote.
			if (arg1 > -1 && arg1 < data.size()) {
				order = (PortfolioPosition) data.get(arg1);
			}
			
			final String symbol = order != null ? order.symbol : null;
			
			Quote2 result = null;
			
			if (!f_2.isNullOrEmpty(symbol)) {
				// The position's symbol is expanded to its full form and compared with each quote
				// symbol. The first match wins, and no match leaves result null.
				final String symbol0 = UiUtil.toFullSymbol(symbol, DataSource.None, 2);
				
				// In this mode extra has to be a list of Quote2.
				for (Quote2 obj : (ArrayList<Quote2>) extra) {
					final Quote2 obj2 = obj;
					final String symbol2 = obj2.symbol;
					
					if (UiUtil.isSameText(symbol2, symbol0)) {
						result = obj2;
						break;
					}
				}
			}
			
			holder_2.bindData(order, result, true);
			return v;
		}
	}
	
	@Override
	public int getChildTypeCount() {
		switch (mode) {
		case 0:
			return 0;
		default:
			return 1;
		}
	}
	
	@Override
	public int getSubItemCount(int arg0) {
		final ArrayList<?> data = this.items;
		
		switch (mode) {
		case 0:
			return 0;
		default:
			return data.size();
		}
	}
	
	@Override
	public View getChildView(int arg0, View convertView, ViewGroup parent) {
		HeaderRowHolder holder = null;
		
		switch (mode) {
		case 0:
			return null;
		default:
			if (convertView != null) {
				holder = (HeaderRowHolder) convertView.getTag();
			}
			
			if (holder == null) {
				holder = new HeaderRowHolder(activity, parent);
				holder.setupColumns(columns, columnWidths);
				convertView = holder.rowViews.root;
			}
			
			holder.setVisible(true);
			holder.setPosition(arg0, rowStyle);
			holder.updateColumns(columns, columnWidths);
			holder.setTextSize(textSize);
			holder.refreshTexts();
			holder.refreshColors();
			holder.setSortState(sortField, sortOrder);
			return convertView;
		}
	}
	
	@Override
	public int getItemViewType(int index) {
		switch (mode) {
		case 1:
			// In mode 1, position 0 is type 0 and every later position is type 1, matching the two
			// view types reported below.
			return index != 0 ? 1 : 0;
		default:
			return 0;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		switch (mode) {
		case 1:
			return 2;
		default:
			return 1;
		}
	}
}
