/*
 * Updates the second row of a UCQuoteMeterView in one pass. hidden hides or shows the row and its
 * background, the main and side values are always shown, and flag hides or shows the four detail
 * labels. colorA and colorB go to UCQuoteMeterView.setTextValue for secondValue and secondDetail2.
 * INVISIBLE keeps each view's layout space, so hiding does not make the meter reflow.
 */
package app.quote.view;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterAltVisibilityTask implements Runnable
{
	public final int colorA;
	public final int colorB;
	public final boolean flag;
	public final boolean hidden;
	public final UCQuoteMeterView view;

	public QuoteMeterAltVisibilityTask(UCQuoteMeterView view, boolean mode, int colorA, boolean flag, int colorB)
	{
		this.view = view;
		this.hidden = mode;
		this.colorA = colorA;
		this.flag = flag;
		this.colorB = colorB;
	}

	@Override
	public final void run()
	{
		final var view = this.view;
		final var views = view.views;
		// Until the meter's holder is bound, this task changes nothing.
		if (views == null)
		{
			return;
		}
		final boolean hidden = this.hidden;
		views.secondRow.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		views.background3.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		views.secondValue.setVisibility(View.VISIBLE);
		views.secondSideValue.setVisibility(View.VISIBLE);
		UCQuoteMeterView.setTextValue(view, views.secondValue, colorA);
		final int visibility = flag ? View.INVISIBLE : View.VISIBLE;
		views.secondDetail1.setVisibility(visibility);
		views.secondDetail2.setVisibility(visibility);
		views.secondDetail3.setVisibility(visibility);
		views.secondDetail4.setVisibility(visibility);
		UCQuoteMeterView.setTextValue(view, views.secondDetail2, colorB);
	}
}
