package app.milavan;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * Runs on the UI thread to put text into the row's value label, coloring it by value unless the
 * style is StyleDef.
 */
public final class LabelTextUpdater implements Runnable {
	public final MilaVanRow row;
	public final Number value;
	public final String text;
	public final TextStyle style;

	public LabelTextUpdater(MilaVanRow row, String text, TextStyle style, Number value) {
		this.row = row;
		this.text = text;
		this.style = style;
		this.value = value;
	}

	@Override
	public final void run() {
		MilaVanRow row = this.row;

		TextView textview1 = null;
		textview1 = row.rowViews.valueLabel;
		if (textview1 != null) {
			textview1.setText(this.text);
			if (this.style != TextStyle.StyleDef) PriceColorizer.colorizeView(row.rowViews.valueLabel, this.style, this.value, false);
		}
	}
}
