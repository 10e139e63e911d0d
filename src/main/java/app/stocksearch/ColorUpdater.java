/*
 * Recolours one result row on the UI thread. Separator views get a background colour, and labels
 * get either the caption or the value text colour. kind decides how target is read: 0 means a
 * RowHolder whose TradeViews are coloured, and any other value means a ResultRowController whose
 * ItemViews are coloured. Colours are resolved before construction, and the instance is posted
 * through UiUtil.runOnUiThread, so run only touches views.
 */
package app.stocksearch;

import android.view.View;
import android.widget.TextView;

import app.quote.TradeViews;
import app.quote3.ItemViews;
import app.stocksearch2.ResultRowController;

public final class ColorUpdater implements Runnable {
	/**
	 * colorBg is the separator background, colorA the caption text colour and colorB the value
	 * text colour; kind selects the row type in run.
	 */
	public final int colorA, colorB, colorBg, kind;
	public final Object target;
	
	public ColorUpdater(Object obj, int sepCol, int texCap, int texVal, int i) {
		kind = i;
		target = obj;
		
		colorBg = sepCol;
		colorA = texCap;
		colorB = texVal;
	}
	
	@Override
	public void run() {		
		final int kind = this.kind;
		final Object obj = this.target;
		final int bg = this.colorBg, texCap = this.colorA, texVal = this.colorB;
		
		// Every view is null-checked, so a layout without one of these ids skips that view instead
		// of failing the whole update.
		switch (kind) {
		case 0: {
			RowHolder holder = (RowHolder) obj;
			TradeViews views = holder.views;
			
			if (views == null) {
				break;
			}
			
			View v = views.inputView;
				
			if (v != null) {
				v.setBackgroundColor(bg);
			}
			
			v = views.dividerView;
			
			if (v != null) {
				v.setBackgroundColor(bg);
			}
			
			v = views.bodyView;
							
			if (v != null) {
				v.setBackgroundColor(bg);
			}
			
			// Caption colour goes to mainLabel and extraView, which StockSearchAdapter fills with
			// the symbol and market labels; subLabel and actionView, the English and local names,
			// get the value colour.
			TextView textView = views.mainLabel;
			
			if (textView != null) {
				textView.setTextColor(texCap);
			}
			
			textView = (TextView) views.extraView;
			
			if (textView != null) {
				textView.setTextColor(texCap);
			}
			
			textView = views.subLabel;
			
			if (textView != null) {
				textView.setTextColor(texVal);
			}
			
			textView = (TextView) views.actionView;
			
			if (textView != null) {
				textView.setTextColor(texVal);
			}
			
			break;
		}
		default: {
			// Any kind other than 0 casts target to ResultRowController, so passing another type
			// throws ClassCastException.
			final ResultRowController ctrl = (ResultRowController) obj;
			ItemViews holder_2 = ctrl.rowHolder;
			
			if (holder_2 == null) {
				break;
			}
			
			View v = holder_2.topDivider;
			
			if (v != null) {
				v.setBackgroundColor(bg);
			}
			
			v = ctrl.rowHolder.sideDivider;
			
			if (v != null) {
				v.setBackgroundColor(bg);
			}
			
			TextView textView = ctrl.rowHolder.titleLabel;
			
			if (textView != null) {
				textView.setTextColor(texCap);
			}
			
			textView = ctrl.rowHolder.valueLabel;
			
			if (textView != null) {
				textView.setTextColor(texVal);
			}
			
			break;
		}
		}
	}
}
