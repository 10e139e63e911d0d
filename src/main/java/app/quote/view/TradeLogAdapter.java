/*
 * Feeds trade-log rows from a Quote2 whose tradeLogs map is keyed by integer index. Row 0 reads
 * key cursor, and later rows read lower keys. getView walks that map to find a row's trade, then
 * reuses or creates a TradeLogCell and binds it; releaseView unbinds the cell again. An update of
 * one quote field posts a DispatchTask, and startTimer runs a repeating TimerActionTask; both
 * carry action code 2.
 */
package app.quote.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.quote.Quote2;
import app.quote.TradeItem;
import app.quote3.TimerActionTask;
import app.res.ColorIds;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.ui.tasks.DispatchTask;
import app.ui6.DataListener;
import app.ui6.DataSource;
import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Adapter for trade log table
 */
public final class TradeLogAdapter extends BaseListAdapter implements DataListener {
	/**
	 * Source of trade items. While it is null, every row binds no trade.
	 */
	public Quote2 quote = null;
	public int count = 0;
	/**
	 * Highest tradeLogs key, shown at row 0; rows read downward from it.
	 */
	public int cursor = 0;
	/**
	 * Row count that getCount falls back to when itemCount is unset or not positive.
	 */
	public int rowCount = 0;
	public Timer refreshTimer = null;
	public MarketType marketType = MarketType.HK;
	/**
	 * When set, only the row with firstPosition 0 gets the highlight background.
	 */
	public boolean highlight = false;
	/** Trade log changes not yet shown (the refresh timer shows them and clears this). */
	public int offset = 0;
	/** While set, the refresh timer leaves the list as it is. */
	public boolean paused = false;

	/** For callers that hold the app rather than the activity: the list's own activity is used. */
	public TradeLogAdapter(app.res.AppContext app, CustListView list) {
		this(com.taltelin.mobilecore.workspace.core.table.TableBaseView.activityOf(list.getContext()), list);
	}

	public TradeLogAdapter(Activity activity, CustListView list) {
		super(activity, list);
		new ArrayList<>();
		this.rowCount = 0;
		this.count = 0;
		this.cursor = 0;
		this.quote = null;
		this.marketType = MarketType.HK;
		this.highlight = false;
	}

	@Override
	public int getCount() {
		int rows = this.itemCount;
		// Example: itemCount MIN_VALUE with rowCount -3 gives 0, and itemCount 5 gives 5 whatever
		// rowCount is.
		if ((rows == Integer.MIN_VALUE) || (rows <= 0)) {
			rows = rowCount;
			if (rows <= 0) {
				rows = 0;
			}
		}
		return rows;
	}

	@Override
	public Object getItem(int position) {
		if (quote != null) {
			// Position p maps straight to key cursor minus p. A missing key gives null here,
			// whereas getView skips ahead to the next key.
			Integer idx = cursor - position;
			if (quote.tradeLogs.containsKey(idx)) {
				return (TradeItem)quote.tradeLogs.get(idx);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getRowViewType(int position) {
		return 0;
	}

	@Override
	public int getRowViewTypeCount() {
		return 0;
	}

	@Override
	public View getView(ViewGroup parent, View convertView, int position, int firstPosition) {
		TradeLogCell holder = null;
		// A recycled row carries its TradeLogCell as the view tag, so its views are reused instead
		// of inflated again.
		if (convertView != null) {
			holder = ((TradeLogCell)convertView.getTag());
		}
		if (holder == null) {
			holder = new TradeLogCell(activity, parent);
			holder.init(rowContext, pageSize);
			convertView = holder.rowViews.root;
		}

		TradeItem item = null;
		if (quote != null) {
			int index = firstPosition;
			Integer idx = cursor;
			// Missing keys are skipped without using up a row, so the firstPosition-th key present
			// from cursor downward is picked. Example: cursor 10, keys 10, 8 and 7 present,
			// firstPosition 1. Key 10 counts as row 0, key 9 is absent, and key 8 is returned.
			while (idx > 0) {

				if (idx < quote.minIndex) {
					// reached the end
					break;
				}

				// Get next item from hash map
				TradeItem i = quote.tradeLogs.containsKey(idx) ? (TradeItem)quote.tradeLogs.get(idx) : null;
				if (i == null) {
					idx--;
					continue;
				}
				if (index == 0) {
					item = i;
					break;
				}
				index--;
				idx--;
			}
		}

		// No trade is found when the quote is null, the walk falls below minIndex, or key 0 is
		// reached. Such a row then gets a row count and page size of 1 instead of pageRows and
		// pageSize.
		boolean weekend = (item == null);

		// The market is copied only when it changes, and the cell's timer is started at that
		// point.
		if (holder.market != marketType) {
			holder.market = marketType;
			holder.startTimer();
		}
		int refreshRows = weekend ? 1 : pageRows;
		if (refreshRows != Integer.MIN_VALUE && refreshRows > 0 && holder.rowCount != refreshRows) {
			holder.rowCount = refreshRows;
		}
		holder.bindRow(position, firstPosition, rowMode);

		holder.setContext(rowContext, weekend ? 1 : pageSize);
		holder.setItemHeight(itemHeight);

		AppConfig sc = this.config;
		Language lang = sc.language;
		ColorTheme theme = sc.theme;
		holder.setSource(theme);

		// Binding with refresh true registers the cell on the item and starts its timer. A null
		// item only unregisters the old one.
		holder.bindTrade(item, true);

		boolean high = highlight && (firstPosition == 0);
		// 0 is a fully transparent colour, which also clears a highlight left on a recycled row.
		int color = high ? UiUtil.getColor(ColorIds.BGCOLOR_TLOG_HIGHLIGHT) : 0;
		convertView.setBackgroundColor(color);
		return convertView;
	}

	@Override
	public void releaseView(Object view) {
		// Unbinding here keeps the released cell from staying registered on its trade item.
		if (view instanceof TradeLogCell) {
			((TradeLogCell)view).bindTrade(null, false);
		}
	}

	@Override
	public View buildView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Callback for update
	 */
	@Override
	public void onUpdate(DataSource source, QuoteField field) {
		if (!(source instanceof Quote2)) {
			return;
		}
		Quote2 q = (Quote2)source;
		if (q == null) {
			return;
		}
		// Only the field with ordinal 126 triggers a refresh
		if ((field != QuoteField.None) && (field.ordinal() == 126)) {
			// The refresh is posted as a DispatchTask with action 2, the same action code the
			// timer task carries.
			UiUtil.postToView(new DispatchTask(this, 2), activity);
		}
	}

	public void startTimer() {
		// Creates the timer only once, and later calls do nothing while refreshTimer is set. The
		// task starts at once and repeats every 30 milliseconds.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new TimerActionTask(this, 2), 0, 30);
		}
	}
}
