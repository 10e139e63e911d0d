/*
 * Sets a TextView's text and then, unless the style is None, colours it through PriceColorizer
 * with a null value; BaseAdView.setTextWithStyle builds it and posts it to the UI thread.
 */
package app.ui.binding;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * 設定文字資料後，依 textStyle 設定樣式。
 */
public final class TextSetRunnable implements Runnable {

	public final TextView targetView;
	public final String textValue;
	public final TextStyle textStyle;
	public final boolean animated;

	public TextSetRunnable(TextView inControl, String inText, TextStyle inStyle, boolean inAnimated) {
		targetView = inControl;
		textValue = inText;
		textStyle = inStyle;
		animated = inAnimated;
	}

	@Override
	public final void run() {
		final TextView control = targetView;
		if (control != null) {
			// A null text is shown as an empty string.
			control.setText((textValue == null) ? "" : textValue);

			if (textStyle != TextStyle.None) {
				PriceColorizer.colorizeView(control, textStyle, null, animated);
			}
		}
	}
}
