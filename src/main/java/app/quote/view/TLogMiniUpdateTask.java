/*
 * Fills one trade-log row. The four strings go to the row's text views, and all four views are
 * coloured with StyleTLogBuySell from the same color number. The row container gets a StyleTLogBG
 * colour only while UCTLogMiniView.showHeaders is false.
 */
package app.quote.view;

import app.text.PriceColorizer;
import app.text.TextStyle;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

public final class TLogMiniUpdateTask implements Runnable
{
	public final String buySideText;
	public final int color;
	public final String dateText;
	public final TLogMiniViewHolder row;
	public final String statusText;
	public final String valueText;

	public TLogMiniUpdateTask(final TLogMiniViewHolder view, final String buySideText, final String statusText, final String dateText, final String valueText, final int color)
	{
		row = view;
		this.buySideText = buySideText;
		this.statusText = statusText;
		this.dateText = dateText;
		this.valueText = valueText;
		this.color = color;
	}

	@Override
	public final void run()
	{
		// The static flag is read once, so one run uses a single value even if the flag changes
		// meanwhile.
		final boolean showHeaders = UCTLogMiniView.showHeaders;
		final var row = this.row;
		// Fixed pairing: buySideText goes to priceText, statusText to buyText, dateText to
		// sellText and valueText to extraText.
		row.priceText.setText(buySideText);
		row.buyText.setText(statusText);
		row.sellText.setText(dateText);
		row.extraText.setText(valueText);
		final var style = TextStyle.StyleTLogBuySell;
		final var color = this.color;
		PriceColorizer.colorizeView(row.priceText, style, color, false);
		PriceColorizer.colorizeView(row.buyText, style, color, false);
		PriceColorizer.colorizeView(row.sellText, style, color, false);
		PriceColorizer.colorizeView(row.extraText, style, color, false);
		/* 行背景处理 */
		if (!showHeaders) // only !Header need set BG
		{
			PriceColorizer.colorizeView(row.container, TextStyle.StyleTLogBG, color, false);
		}
	}
}
