/*
 * Writes a formatted amount into a MilaVanRowView's value label when run, and colors the label
 * from the amount unless the style is StyleDef. The label is the TextView that the row's
 * inflateHeader stores in model.tag; with no tag, nothing changes.
 */
package app.milavan;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class AmountTextUpdater implements Runnable {
	public final MilaVanRowView row;
	public final Number amount;
	public final TextStyle style;
	public final String text;

	public AmountTextUpdater(MilaVanRowView row, String text, TextStyle style, Double cashAmount) {
		this.row = row;
		this.text = text;
		this.style = style;
		this.amount = cashAmount;
	}

	@Override
	public final void run() {
		MilaVanRowView row = this.row;

		TextView textView = null;
		if (row.model.tag != null) textView = (TextView) row.model.tag;
		if (textView != null) {
			textView.setText(this.text);
			// With StyleDef the label keeps its current color.
			if (this.style != TextStyle.StyleDef) PriceColorizer.colorizeView((TextView) row.model.tag, this.style, this.amount, false);
		}
	}
}
