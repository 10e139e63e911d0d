/*
 * List cell holder for one trade row that shows time, price, volume, flag and net change.
 * bindQuote moves the registration to a new TradeItem, resets columns to the five fields, and then
 * formats each column through updateCell. onFieldChanged reuses updateCell for later changes.
 * updateCell only formats values and passes each label update as a task to UiUtil.runOnUi instead
 * of touching the views itself.
 */
package quote.view;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.mapping.UiUpdateTask;
import app.mapping.ViewUpdateTask;
import app.order.ui2.ViewActionRunnable;
import app.order.ui2.ViewUpdateRunnable;
import app.quote.TradeItem;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui6.DataSource;
import app.welcome.LabelRefs;

import java.util.ArrayList;

public final class QuoteRowHolder extends ListCellHolder
{
	public static final int ROW_TYPE = 0;
	public final LabelRefs labels = new LabelRefs(null);
	/**
	 * Rebuilt under its own monitor; this same list is passed to register, so it holds the fields
	 * the holder listens to.
	 */
	public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>();
	
	public TradeItem quote = null;
	
	public QuoteRowHolder(View v2){
		super(v2);
		
		labels.time = (TextView) v2.findViewById(ViewIds.lblTime);
		labels.price = (TextView) v2.findViewById(ViewIds.lblPrice);
		labels.volume = (TextView) v2.findViewById(ViewIds.lblVolume);
		labels.flag = (TextView) v2.findViewById(ViewIds.lblFlag);
		labels.netChg = (TextView) v2.findViewById(ViewIds.lblNetChg);
	}
	
	public final void bindQuote(TradeItem quote2){
		// Binding the same item again skips re-registration but still redraws every column.
		if(quote2 != quote){
			if(quote != null){
				quote.unregister(this);
				quote = null;
			}
			
			if(quote2 != null){
				quote = quote2;
				synchronized (columns) {
					if(columns.size() > 0) columns.clear();
					columns.add(QuoteField.TradeTime);
					columns.add(QuoteField.Flag);
					columns.add(QuoteField.Volume);
					columns.add(QuoteField.Price);
					columns.add(QuoteField.NetChg);
				}
				quote.register(this, columns);
			}
		}
		
		TradeItem item = quote;
		if(item == null){
			// With no bound item, a TradeItem built with -1 is drawn instead; columns keeps its
			// last contents, so a holder that was never bound writes nothing.
			item = new TradeItem(-1);
		}
		
		autoFit = false;
		for(QuoteField column: columns){
			updateCell(column, item);
		}
		
		UiUtil.runOnUi(new ViewRefreshTask(22, this));
	}
	
	public final void updateCell(QuoteField field, TradeItem quote)
	{
		if(field == QuoteField.None) return;
		if(quote == null) return;
		
		// cases are QuoteField ordinal values
		switch (field.ordinal()) {
		case 196:
		{
			String time = ValueFormatter.formatTime(FormatType.HrMin, quote.time);
			UiUtil.runOnUi(new ViewUpdateTask(this, time, 11));
		}
		break;
			
		case 186:
		{
			String price = ValueFormatter.format(FormatType.Price, quote.price);
			UiUtil.runOnUi(new ViewUpdateRunnable(this, price, 4));
		}
		break;
			
		case 245:
		{
			String volume = ValueFormatter.format(FormatType.FormatTLVol, quote.volume);
			UiUtil.runOnUi(new ViewActionRunnable(this, volume, 9));
		}
		break;
		
		// Ordinal 180 passes the whole item to the task rather than a formatted string.
		case 180:
			UiUtil.runOnUi(new UiUpdateTask(this, quote, 12));
			break;
			
		default:
			break;
		}
	}

	@Override
	public final void onFieldChanged(DataSource dataSource, QuoteField field)
	{
		if(dataSource instanceof TradeItem){
			updateCell(field, (TradeItem) dataSource);
		}
	}

	@Override
	public final void onState(ColorTheme quoteColor) {}
	@Override
	public final void onLanguageChanged(Language language) {}
}
