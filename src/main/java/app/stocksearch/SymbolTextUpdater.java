/*
 * Writes a search row's prepared texts into its views; RowHolder.bindRow posts it so the TextViews
 * change on the UI thread. The symbol goes to mainLabel, the source label to extraView, the
 * English name to subLabel and the local name to actionView, so extraView and actionView have to
 * be TextViews.
 */
package app.stocksearch;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import app.quote.TradeViews;

public final class SymbolTextUpdater implements Runnable {
	public final RowHolder row;
	
	public final Spannable nameEn, nameLocal;
	public final String symbol, value;
	
	public SymbolTextUpdater(RowHolder holder, String symbol2, String value2, SpannableString spannable1, SpannableString spannable2) {
		row = holder;

		symbol = symbol2;
		value = value2;
		nameEn = spannable1;
		nameLocal = spannable2;
	}

	@Override
	public void run() {		
		final RowHolder holder = this.row;
		final TradeViews views = holder.views;
		
		if (views == null) {
			return;
		}
		
		views.mainLabel.setText(symbol);
		
		TextView valueLabel = (TextView) views.extraView;
		valueLabel.setText(value);
		
		views.subLabel.setText(nameEn);
		
		valueLabel = (TextView) views.actionView;
		valueLabel.setText(nameLocal);
	}

}
