/*
 * Sets a TextView's text, showing null as empty, and colours it with StyleVal unless
 * f_2.isNullOrEmpty(text) returns true. negative is always false.
 */
package app.quote.view;

import android.support.v4.media.f_2;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

public final class TextValueSetter implements Runnable {

	public final TextView view;
	public final String text;
	public final boolean negative;

	public TextValueSetter(TextView view, String n) {
		this.view = view;
		this.text = n;
		this.negative = false;
	}

	@Override
	public void run() {
		TextView textView = this.view;
		String n = text;
		boolean hidden = negative;
		if (n == null) {
			n = "";
		}
		textView.setText(n);
		if (!f_2.isNullOrEmpty(text)) {
			PriceColorizer.colorizeView(textView, TextStyle.StyleVal, null, hidden);
		}
	}
}
