/*
 * Sets a text view's text later, as a Runnable. A null view makes it a no-op and null text becomes
 * empty. The colour changes only when textColor is not the Integer.MIN_VALUE sentinel.
 */
package app.quote.view;

import android.widget.TextView;

public final class TextUpdateTask implements Runnable
{
	public final int textColor; // Integer.MIN_VALUE if none
	public final String text;
	public final TextView view;

	public TextUpdateTask(final TextView view, final String text, final int textColor)
	{
		this.view = view;
		this.text = text;
		this.textColor = textColor;
	}

	@Override
	public final void run()
	{
		final var tv = view;
		if (tv == null)
		{
			return;
		}
		final var text = this.text;
		tv.setText(text == null ? "" : text);
		final var color = this.textColor;
		if (color != Integer.MIN_VALUE)
		{
			tv.setTextColor(color);
		}
	}
}
