/*
 * Writes text to a view as a runnable task and, for values that need colour, styles the view
 * through PriceColorizer. The constructor used picks the path run takes. Mode 0 casts view to
 * TextView and colours it by the numeric value. Mode 1 only sets text, because its style is always
 * None.
 */
package app.quote.view;

import android.view.View;
import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class TextUpdater implements Runnable {

	public final View view;
	public final int mode;
	public final String text;
	public final Object value;
	public final boolean flag;
	public final TextStyle style;

	/**
	 * For null value or non-colorized text
	 */
	public TextUpdater(TextView view, String text) {
		// Mode 1 always comes with style None, so run never colours views built through this
		// constructor.
		this.mode = 1;
		this.style = TextStyle.None;
		this.view = view;
		this.text = text;
		this.value = null;
		this.flag = false;
	}

	/**
	 * For text with numeric value to be colorized
	 */
	public TextUpdater(TextView view, String text, Number value, TextStyle style) {
		this.mode = 0;
		this.view = view;
		this.text = text;
		this.value = value;
		this.style = style;
		this.flag = false;
	}

	@Override
	public void run() {
		switch (mode) {
		case 0:
			updateText((TextView)view, text, (Number)value, style, flag);
			break;
		default:
			updateText(view, text, value, style, flag);
			break;
		}
	}

	/**
	 * Update main text and colorize if necessary
	 */
	private static void updateText(TextView view, String text, Number value, TextStyle style, boolean flag) {
		if (view == null) {
			return;
		}
		// Null text shows as an empty string. Colouring needs both text and value to be non-null.
		view.setText(text == null ? "" : text);
		if ((text == null) || (value == null)) {
			return;
		}
		PriceColorizer.colorizeView(view, style, value, flag);
	}

	/**
	 * Update main text and colorize if necessary
	 */
	private static void updateText(View view, String text, Object value, TextStyle style, boolean flag) {
		if (view == null) {
			return;
		}

		// Update text
		if (view instanceof TextView) {
			((TextView)view).setText(text);
		} else if (view instanceof CustEditText) {
			((CustEditText)view).setText(text);
		}

		// Only mode 1 reaches this method, and it always carries style None, so the method always
		// returns here.
		if (style == TextStyle.None) {
			// No need to colorize
			return;
		}

		PriceColorizer.colorizeView(view, style, value, flag);
	}
}
