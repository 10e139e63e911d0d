/*
 * Applies one colour scheme to both rows of a UCQuoteMeterView. bgColor fills the three
 * backgrounds, and upColor goes to the up label and to each row's main value and details 1, 2 and
 * 4. downColor goes to the down label and to each row's side value and detail 3.
 */
package app.quote.view;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterColorTask implements Runnable
{
	public final int bgColor;
	public final int downColor;
	public final int upColor;
	public final UCQuoteMeterView view;

	public QuoteMeterColorTask(final UCQuoteMeterView view, final int bgColor, final int upColor, final int downColor)
	{
		this.view = view;
		this.bgColor = bgColor;
		this.upColor = upColor;
		this.downColor = downColor;
	}

	@Override
	public final void run()
	{
		final int bgColor = this.bgColor;
		final var view = this.view;
		final var views = view.views;
		// If the meter's holder is still null, nothing is coloured, so an early run has no effect.
		if (views == null)
		{
			return;
		}
		final int upColor = this.upColor;
		// Both rows use the same up/down split, so a change to which label gets which colour needs
		// editing in the first-row and second-row blocks together.
		views.background1.setBackgroundColor(bgColor);
		views.background2.setBackgroundColor(bgColor);
		views.background3.setBackgroundColor(bgColor);
		UCQuoteMeterView.setTextColorValue(view, views.upLabel, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.downLabel, this.downColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstValue, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstDetail1, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstDetail2, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstDetail4, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstSideValue, this.downColor);
		UCQuoteMeterView.setTextColorValue(view, views.firstDetail3, this.downColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondValue, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondDetail1, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondDetail2, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondDetail4, upColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondSideValue, this.downColor);
		UCQuoteMeterView.setTextColorValue(view, views.secondDetail3, this.downColor);
	}
}
