/*
 * Colours a TextView by a number on whatever thread runs it, without changing its text. It does
 * nothing when the view is null, the style is None or the number is null.
 */
package app.ui.binding;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * 依數值資料設定樣式。
 */
public final class TextNumberRunnable implements Runnable {

	public final TextView targetView;
	public final TextStyle textStyle;
	public final Number numberValue;
	public final boolean animated;

	public TextNumberRunnable(TextView inControl, TextStyle inStyle, Double inValue, boolean inAnimated) {
		targetView = inControl;
		textStyle = inStyle;
		numberValue = inValue;
		animated = inAnimated;
	}

	@Override
	public final void run() {
		final TextView control = targetView;
		if (control != null) {
			if (textStyle != TextStyle.None
					&& numberValue != null) {
				PriceColorizer.colorizeView(control, textStyle, numberValue, animated);
			}
		}
	}
}
