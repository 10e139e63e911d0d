/*
 * Renders one trade-log row as a set of cells, each tied to a quote field, and keeps the row in
 * step with the TradeItem it is bound to. bindView records the cell views by field ordinal.
 * bindTrade registers the cell as a listener on one item. onUpdate and refresh route field changes
 * through updateColumn, which formats and colours the matching views. MarketType decides whether
 * the HK colour rules apply.
 */
package app.quote.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.table.BaseRowView;
import app.table.RowContext;
import app.quote.TradeItem;
import app.res.LayoutIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.TaskRunnable;
import app.ui6.DataListener;
import app.ui6.DataSource;
import order.queue.CellViews;

import java.util.ArrayList;

public final class TradeLogCell extends BaseRowView implements DataListener {

	public final CellViews cellViews = new CellViews();
	/**
	 * Fields that refresh walks, in this order, and the set passed to register. FlagColor is
	 * applied before NetChg.
	 */
	public final ArrayList<QuoteField> columns;
	public MarketType market;
	public TradeItem currentTrade = null;
	/**
	 * Static, so one value is shared by every cell. While it is false, HK buy/sell updates post a
	 * TaskRunnable.
	 */
	public static boolean warnShown = false;

	/**
	 * Constructor
	 */
	public TradeLogCell(Activity activity, ViewGroup parent) {
		super(activity, parent);
		this.columns = new ArrayList<QuoteField>();
		this.market = MarketType.HK;
		this.currentTrade = null;
		// Default page size, later replaced through setContext by the adapter.
		this.pageSize = 25;
		this.columnSpan = 1;
		this.clickable = false;
		this.visible = true;
		this.columns.clear();
		this.columns.add(QuoteField.TradeTime);
		this.columns.add(QuoteField.Volume);
		this.columns.add(QuoteField.Price);
		this.columns.add(QuoteField.Flag);
		this.columns.add(QuoteField.FlagColor);
		this.columns.add(QuoteField.NetChg);
		setAutoRefresh(true);
	}

	@Override
	public int getLayoutId() {
		return LayoutIds.uc_tlog_table_cell;
	}

	@Override
	public View bindView(int pos, RowContext context) {
		View v = super.bindView(pos, context);
		// Cells are matched by field ordinal
		switch (context.field.ordinal()) {
		case 180:
			cellViews.numView = (TextView)v;
			break;
		case 186:
			cellViews.volumeView = (TextView)v;
			break;
		case 196:
			cellViews.priceView = (TextView)v;
			break;
		case 226:
			cellViews.separatorView = (TextView)v;
			break;
		case 245:
			cellViews.tradeView = (TextView)v;
			break;
		}
		return v;
	}

	@Override
	public void finalize() throws Throwable {
		// Drops the registration on the bound item when the cell is collected.
		bindTrade(null, false);
		super.finalize();
	}

	@Override
	public void refresh() {
		// Without a bound trade, a placeholder item built from Integer.MIN_VALUE is used, so every
		// column is still written.
		TradeItem item = (this.currentTrade != null) ? this.currentTrade : new TradeItem(Integer.MIN_VALUE);
		for (QuoteField field : columns) {
			updateColumn(field, item);
		}
	}

	@Override
	public void onUpdate(DataSource source, QuoteField field) {
		if (source instanceof TradeItem) {
			TradeItem item = (TradeItem)source;
			// Only updates from the currently bound item, matched by equals, reach the views, so a
			// recycled cell ignores its previous item.
			if (item.equals(this.currentTrade)) {
				updateColumn(field, item);
			}
		}
	}

	@Override
	public void setSource(ColorTheme theme) {
		super.setSource(theme);
		startTimer();
	}

	public void bindTrade(TradeItem item, boolean refresh) {

		// Unregister current trade data
		if (this.currentTrade != null) {
			// Unregistering before registering means a cell listens to at most one item at a time.
			this.currentTrade.unregister(this);
			this.currentTrade = null;
		}

		// Register the new item for updates
		if (item != null) {
			this.currentTrade = item;
			this.currentTrade.register(this, this.columns);
		}

		if (refresh) {
			startTimer();
		}
	}

	/**
	 * Callback to update a column
	 */
	public void updateColumn(QuoteField field, TradeItem item) {
		if ((item == null) || (field == QuoteField.None)) {
			return;
		}
		// True for HK and HKOMD, false for VN and VNNoChg.
		boolean hasF = (market == MarketType.HK) || (market == MarketType.HKOMD);

		// Columns are matched by field ordinal
		switch (field.ordinal()) {

		case 196:
			String s = "";
			// Stays empty when item.time is Integer.MIN_VALUE; otherwise tradeTime is shown as
			// hours and minutes.
			if (item.time != Integer.MIN_VALUE) {
				s = ValueFormatter.formatTime(FormatType.HrMin, item.tradeTime);
			}
			// In HK markets this view gets a plain label, because case 181 gives it the buy/sell
			// colour. Other markets colour it with StyleVal.
			if (hasF) {
				setLabel(cellViews.priceView, s);
			} else {
				setTextColored(cellViews.priceView, s, TextStyle.StyleVal, false);
			}
			break;

		case 186:
			setLabel(cellViews.volumeView, ValueFormatter.format(FormatType.Nominal, item.nominal));
			break;

		case 245:
			setLabel(cellViews.tradeView, ValueFormatter.format(FormatType.FormatTLVol, item.volume));
			break;

		case 180:
			s = item.flag;
			// A null flag shows as empty text.
			if (s == null) {
				s = "";
			}
			setLabel(cellViews.numView, s);
			break;

		case 181:
			TextStyle style = TextStyle.StyleTLogBuySell;
			colorize(cellViews.numView, style, item.buySell);
			colorize(cellViews.tradeView, style, item.buySell);

			// In HK markets the buy/sell colour also covers the price and volume views.
			if (hasF) {
				colorize(cellViews.priceView, style, item.buySell);
				colorize(cellViews.volumeView, style, item.buySell);

				if (!warnShown) {
					UiUtil.postToView(new TaskRunnable(this, item, 7), rowView);
				}
			}
			break;

		case 226:
			// Get change and set for color styling
			String val = ValueFormatter.format(FormatType.NetChg, item.netChg);
			style = TextStyle.UpDownNoChg;
			setTextAndColor((TextView)cellViews.separatorView, val, style, item.netChg, false);

			if (!hasF) {
				// Outside HK markets, the volume view takes the net-change colour instead of a
				// buy/sell one.
				colorize(cellViews.volumeView, style, item.netChg);
			}
			break;
		}
	}
}
