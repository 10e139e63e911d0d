/*
 * Writes one index's caption, value and sub text onto a UCIndexPriceChgView's holder and colours
 * them through PriceColorizer, as a Runnable. The arrow, value and sub label take their colour
 * from change, and the caption takes its colour from prevChange. run touches views, so it belongs
 * on the UI thread.
 */
package app.quote.view;

import app.text.PriceColorizer;
import app.text.TextStyle;

import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

public final class IndexPriceUpdateTask implements Runnable
{
	public final String captionText;
	public final double change;
	public final boolean isPrev;
	public final double prevChange;
	public final String subText;
	public final String valueText;
	public final UCIndexPriceChgView view;

	public IndexPriceUpdateTask(final UCIndexPriceChgView view, final String captionText, final String valueText, final String subText, final double change, final double prevChange, final boolean isPrev)
	{
		this.view = view;
		this.captionText = captionText;
		this.valueText = valueText;
		this.subText = subText;
		this.change = change;
		this.prevChange = prevChange;
		this.isPrev = isPrev;
	}

	@Override
	public final void run()
	{
		final var viewHolder = view.views;
		viewHolder.captionLabel.setText(captionText);
		viewHolder.valueLabel.setText(valueText);
		// subLabel may be absent from the holder; its text is set only when it is present.
		if (viewHolder.subLabel != null)
		{
			viewHolder.subLabel.setText(subText);
		}
		PriceColorizer.colorizeView(viewHolder.arrowImage, TextStyle.UpDownArrow, change, false);
		// A non-zero prevChange colours the caption using isPrev; at zero the caption gets 0.0 and
		// false, so isPrev has no effect. Example: prevChange 0 with isPrev true colours exactly
		// like prevChange 0 with isPrev false.
		if (prevChange != 0)
		{
			PriceColorizer.colorizeView(viewHolder.captionLabel, TextStyle.StylePrevUpDown, prevChange, isPrev);
		}
		else
		{
			PriceColorizer.colorizeView(viewHolder.captionLabel, TextStyle.StylePrevUpDown, 0.0, false);
		}
		PriceColorizer.colorizeView(viewHolder.valueLabel, TextStyle.StyleUpDown, change, false);
		PriceColorizer.colorizeView(viewHolder.subLabel, TextStyle.StyleUpDown, change, false);
	}
}
