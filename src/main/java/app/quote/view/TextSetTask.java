/*
 * Carries one meter view, one text view and one int, so that UCQuoteMeterView.setTextColorValue
 * can run later as a Runnable.
 */
package app.quote.view;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class TextSetTask implements Runnable
{
	public final int color;
	public final TextView textView;
	public final UCQuoteMeterView view;

	public TextSetTask(final UCQuoteMeterView wv, final TextView textView, final int textColor)
	{
		view = wv;
		this.textView = textView;
		color = textColor;
	}

	@Override
	public final void run()
	{
		UCQuoteMeterView.setTextColorValue(view, textView, color);
	}
}
