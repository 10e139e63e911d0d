/*
 * Binds one order row to a TableSpec data source and keeps it current. setSource registers the
 * holder as a listener on the row for the column list from buildColumns, then draws every column
 * once; later onDataUpdated callbacks redraw single fields through bindField. The columnKeys list
 * is shared by these paths and guarded by synchronizing on it, while onState sets text colors
 * apart from content binding.
 */
package app.portfolio;

import app.portfolio2.CellViews;
import android.support.v4.media.f_2;
import android.view.View;
import android.widget.TextView;

import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.ExchangeRegion;
import app.data2.QuoteField;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.trade.TableSpec;
import app.ui.base.ListCellHolder;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Locale;

public final class OrderRowHolder extends ListCellHolder
{
	public static final int DEFAULT_MODE = 0;

	public final CellViews cells = new CellViews(0);
	/**
	 * Field keys the holder listens to and redraws; rebuilt by buildColumns on construction and on
	 * each source change.
	 */
	public final ArrayList<QuoteField> columnKeys = new ArrayList<QuoteField>();
	public TableSpec source = null;
	public boolean useStyleSub = false;

	public OrderRowHolder(View cellView)
	{
		super(cellView);
		cells.exchange = (TextView)cellView.findViewById(ViewIds.lbl_Exchg);
		cells.symbol = (TextView)cellView.findViewById(ViewIds.lbl_Symbol);
		cells.name = (TextView)cellView.findViewById(ViewIds.lbl_Name);
		cells.price = (TextView)cellView.findViewById(ViewIds.lbl_Price);
		cells.qty = (TextView)cellView.findViewById(ViewIds.lbl_Qty);
		cells.time = (TextView)cellView.findViewById(ViewIds.lbl_Time);
		cells.date = (TextView)cellView.findViewById(ViewIds.lbl_Date);
		buildColumns();
	}

	public void buildColumns()
	{
		synchronized (columnKeys) {
			if (columnKeys.size() > 0)
				columnKeys.clear();
			columnKeys.add(QuoteField.Exchange);
			columnKeys.add(QuoteField.StockCode);
			columnKeys.add(QuoteField.Market);
			columnKeys.add(QuoteField.BSType);
			columnKeys.add(QuoteField.Qty);
			columnKeys.add(QuoteField.Price);
			columnKeys.add(QuoteField.LastInstrTime);
		}
	}

	public void bindField(QuoteField field, TableSpec row)
	{
		// QuoteField.None and a null row are ignored, which is how updates from non-TableSpec
		// sources are dropped.
		if (field == QuoteField.None || row == null)
			return;
		switch (field) {
		case StockCode:
			showPlainText(cells.symbol, row.code);
			// The name comes from the regional or the keyed lookup, depending on useStyleSub; the
			// code is shown instead when f_2.isNullOrEmpty holds for the result.
			String text = useStyleSub ?
				cellStyle.getRegionalValue(cellState.regionConfig, row.code) :
				cellStyle.getValueByKey(cellState.regionConfig, row.code);
			showPlainText(cells.name, f_2.isNullOrEmpty(text) ? row.code : text);
			break;
		case Exchange:
			if (pendingFlag) {
				ExchangeRegion region = ExchangeRegion.Local;
				text = ValueFormatter.formatExchange(region, true);
				showValueNoFlag(cells.exchange, text, TextStyle.Exchange, region);
			}
			break;
		// Qty and BSType both render the same cell: the quantity prefixed by the side, so a Short
		// row with qty 100 shows "-" before the formatted 100, and any other side shows "+".
		case Qty:
		case BSType:
			BSType bs = row.bsType;
			CharSequence sign = bs == BSType.Short ? "-" : "+";
			text = String.format(Locale.US, "%s%s", sign, ValueFormatter.formatValue(FormatType.FormatQty, row.qty));
			showPlainText(cells.qty, text);
			break;
		case Price:
			showPlainText(cells.price, ValueFormatter.formatValue(FormatType.FuturesNominal, row.price));
			break;
		case LastInstrTime:
			FormatType fmt = FormatType.InputTime;
			// With pendingFlag set the timestamp is split into a date cell and a Time-formatted
			// time cell; otherwise only the time cell is filled, in InputTime format.
			if (pendingFlag) {
				showPlainText(cells.date, ValueFormatter.formatDate(FormatType.Date, row.time));
				fmt = FormatType.Time;
			}
			showPlainText(cells.time, ValueFormatter.formatDate(fmt, row.time));
			break;
		default:
		}
	}

	@Override
	public void onAction(Language dict)
	{
	}

	@Override
	public void onDataUpdated(DataSource src, QuoteField field)
	{
		TableSpec row = src instanceof TableSpec ? (TableSpec)src : null;
		bindField(field, row);
	}

	@Override
	public void onState(ColorTheme state)
	{
		// Name, quantity, time and date use the main value color; symbol and price below use the
		// sub color.
		int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		if (cells.name != null)
			cells.name.setTextColor(color);
		if (cells.qty != null)
			cells.qty.setTextColor(color);
		if (cells.time != null)
			cells.time.setTextColor(color);
		if (cells.date != null)
			cells.date.setTextColor(color);
		color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
		if (cells.symbol != null)
			cells.symbol.setTextColor(color);
		if (cells.price != null)
			cells.price.setTextColor(color);
	}

	public void setSource(TableSpec row)
	{
		if (row != null) {
			// Re-registering only for a different row avoids duplicate registrations; the old row
			// is detached before the new one is attached, so at most one source notifies this
			// holder.
			if (source != row) {
				if (source != null) {
					source.removeListener(this);
					source = null;
				}
				source = row;
				buildColumns();
				source.addListener(this, columnKeys);
			}
		} else if (source != null) {
			source.removeListener(this);
			source = null;
		}
		autoFit = false;
		// Without a source every column is bound against a freshly built TableSpec(0), so the
		// cells are rewritten rather than left showing the previous order's values.
		row = source != null ? source : new TableSpec(0);
		synchronized (columnKeys) {
			for (QuoteField key : columnKeys)
				bindField(key, row);
		}
		UiUtil.post(new DispatchRunnable(20, this));
	}
}
