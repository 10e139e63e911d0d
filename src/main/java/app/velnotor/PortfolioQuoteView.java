/*
 * Quote row view that shows one Quote2 across a fixed column list. createView records each created
 * cell in cells by field, setPortfolio moves the data listener from the old quote to the new one,
 * and bindValue formats one field into its cells. refresh and applyTheme rebind several fields
 * with updatesEnabled cleared around the loop, while onDataUpdated rebinds single fields as the
 * quote changes.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cells.RowCells;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.UiUpdateTask;
import app.quote.Quote2;
import app.quote.view.StockNameView;
import app.table.BaseRowView;
import app.table.RowContext;
import app.text.FormatType;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

public final class PortfolioQuoteView extends BaseRowView implements DataListener
{
	public final RowCells cells = new RowCells(0);
	public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>();
	public Quote2 portfolio = null;

	public PortfolioQuoteView(Activity a, ViewGroup p)
	{
		super(a, p);
		// Only layout mode 3 changes the base row geometry; the column list below is the same for
		// every mode.
		if (appSettings.layoutMode == 3) {
			rowHeight = 40;
			columnSpan = 1;
		}
		columns.clear();
		columns.add(QuoteField.Symbol);
		columns.add(QuoteField.LongName);
		columns.add(QuoteField.Nominal);
		columns.add(QuoteField.PrevClose);
		columns.add(QuoteField.AFEFundFlow);
		columns.add(QuoteField.Volume);
		columns.add(QuoteField.Value);
	}

	public void bindValue(QuoteField field, Quote2 quote)
	{
		if (cells == null || quote == null || field == QuoteField.None)
			return;
		TextStyle style;
		switch (field) {
		case Symbol:
			final String text = ValueFormatter.formatCode(FormatType.FormatSymbol, quote.code);
			// The formatted code is not written here; it is handed to a UiUpdateTask run on the UI
			// thread.
			activity.runOnUiThread(new UiUpdateTask(this, text, 1));
			break;
		case LongName:
			final String longName = quote.formatField(appSettings.mode);
			if (cells.longName != null)
				showPlainText(cells.longName, longName);
			// When the symbol cell is a StockNameView, the name is also written into its value
			// text view.
			if (cells.name != null)
				showPlainText((TextView)((StockNameView)cells.name).nameInfo.value, longName);
			break;
		case PrevClose:
		case Nominal:
			style = TextStyle.StyleUpDown;
			final Double chg = quote.netChange;
			final Double pct = quote.pctChange;
			final String p0 = ValueFormatter.formatValue(FormatType.TablePrice, quote.price);
			final String p1 = ValueFormatter.formatValue(FormatType.NetChg, quote.netChange);
			final String p2 = ValueFormatter.formatValue(FormatType.PctChg, quote.pctChange);
			// Background heat follows percent change, while both change cells take their up/down
			// color from the net change value chg.
			applyHeatmap(holder.background, TextStyle.StyleHeatmap10, pct);
			showText(cells.price, p0, TextStyle.StyleVal, true);
			showValue(cells.netChange, p1, style, chg, false);
			showValue(cells.pctChange, p2, style, chg, false);
			break;
		case Volume:
			showText(cells.volume, ValueFormatter.formatValue(FormatType.Volume, quote.volume), TextStyle.StyleVal, true);
			break;
		case Value:
			showText(cells.turnover, ValueFormatter.formatValue(FormatType.Turnover, quote.turnover), TextStyle.StyleVal, true);
			break;
		case AFEFundFlow:
			showValueNoFlag(cells.afeff, ValueFormatter.formatValue(FormatType.FormatAFEFF, quote.afeff),
					TextStyle.StyleUpDown, quote.afeff);
			break;
		default:
		}
	}

	@Override
	public void applyTheme(ColorTheme theme)
	{
		super.applyTheme(theme);
		if (cells == null)
			return;
		// A theme change redoes only the name view's colors and the price, fund flow, volume and
		// turnover fields; symbol and long name keep their current text.
		updatesEnabled = false;
		if (cells.name != null) {
			TextStyle style = TextStyle.StyleDefCap;
			PriceColorizer.colorizeView((TextView)((StockNameView)cells.name).nameInfo.title, style, null, false);
			style = TextStyle.StyleVal;
			PriceColorizer.colorizeView((TextView)((StockNameView)cells.name).nameInfo.value, style, null, false);
		}
		bindValue(QuoteField.Nominal, portfolio);
		bindValue(QuoteField.AFEFundFlow, portfolio);
		bindValue(QuoteField.Volume, portfolio);
		bindValue(QuoteField.Value, portfolio);
		updatesEnabled = true;
	}

	@Override
	public View createView(int index, RowContext context)
	{
		View view = super.createView(index, context);
		switch (context.field) {
		case Symbol:
			// Context kind 8 replaces the base view with a new StockNameView held in cells.name;
			// other kinds keep the base view as a plain symbol label.
			if (context.kind == 8) {
				cells.name = new StockNameView(activity);
				view = cells.name;
			} else
				cells.symbol = (TextView)view;
			break;
		case LongName:
			cells.longName = (TextView)view;
			break;
		case Nominal:
			cells.price = (TextView)view;
			break;
		case NetChangePct:
			cells.pctChange = (TextView)view;
			break;
		case NetChange:
			cells.netChange = (TextView)view;
			break;
		case Volume:
			cells.volume = (TextView)view;
			break;
		case Value:
			cells.turnover = (TextView)view;
			break;
		case AFEFundFlow:
			cells.afeff = (TextView)view;
			break;
		default:
		}
		return view;
	}

	@Override
	public void finalize() throws Throwable
	{
		setPortfolio(null, false);
		super.finalize();
	}

	@Override
	public void refresh()
	{
		if (position < 0)
			return;
		updatesEnabled = false;
		// With no quote attached every column is bound from a freshly built Quote2 instead of
		// being skipped, replacing the previous values.
		Quote2 quote = portfolio != null ? portfolio : new Quote2("");
		for (QuoteField key : columns)
			bindValue(key, quote);
		updatesEnabled = true;
	}

	@Override
	public void onDataUpdated(DataSource row, QuoteField field)
	{
		if (row instanceof Quote2) {
			Quote2 temp = (Quote2)row;
			// Updates from any quote other than the attached one are ignored, so a late callback
			// from a replaced quote cannot overwrite this row.
			if (temp.equals(portfolio))
				bindValue(field, temp);
		}
	}

	@Override
	public void onLanguageChanged(Language dict)
	{
		bindValue(QuoteField.LongName, portfolio);
	}

	public void setPortfolio(Quote2 quote, boolean refresh)
	{
		// The old quote is detached first so this view never listens to two quotes; passing null
		// only detaches, which finalize relies on.
		if (portfolio != null) {
			portfolio.removeListener(this);
			portfolio = null;
		}
		if (quote != null) {
			portfolio = quote;
			portfolio.addListener(this, columns);
		}
		if (refresh)
			invalidate();
	}
}
