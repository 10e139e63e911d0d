/*
 * Sets a TextView's text and colours it by the style and a payload value;
 * BaseAdView.setTextWithObject builds it with animated always false and posts it to the UI thread.
 */
package app.ui.binding;

import android.widget.TextView;

import app.text.PriceColorizer;
import app.text.TextStyle;

/**
 * 設定文字資料後，依 textStyle 及 payload 設定樣式。
 */
public final class TextWithObjectRunnable implements Runnable {

	public final TextView targetView;
	public final String textValue;
	public final TextStyle textStyle;
	public final Object payload;
	public final boolean animated;

	public TextWithObjectRunnable(TextView inControl, String inText, TextStyle inStyle, Object inObj, boolean inAnimated) {
		targetView = inControl;
		textValue = inText;
		textStyle = inStyle;
		payload = inObj;
		animated = inAnimated;
	}

	@Override
	public final void run() {
		final TextView control = targetView;
		if (control != null) {
			control.setText((textValue == null) ? "" : textValue);

			// A null payload or a None style skips colouring, while the text is still set.
			if (textStyle != TextStyle.None
					&& payload != null) {
				PriceColorizer.colorizeView(control, textStyle, payload, animated);
			}
		}
	}

}
