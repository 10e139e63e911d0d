/*
 * Updates the first row of a UCQuoteMeterView. When hidden is true, the main and side values go
 * invisible and firstAltValue shows instead. The four detail labels show only when hidden and flag
 * are both false. baseColor, colorIndex and colorLast go to UCQuoteMeterView.setTextValue for
 * firstValue, firstDetail2 and firstAltValue.
 */
package app.quote.view;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterVisibilityTask implements Runnable
{
	public final int baseColor;
	public final int colorIndex;
	public final int colorLast;
	public final boolean flag;
	public final boolean hidden;
	public final UCQuoteMeterView view;

	public QuoteMeterVisibilityTask(UCQuoteMeterView view, boolean mode, int baseColor, boolean flag, int colorIndex, int colorLast)
	{
		this.view = view;
		this.hidden = mode;
		this.baseColor = baseColor;
		this.flag = flag;
		this.colorIndex = colorIndex;
		this.colorLast = colorLast;
	}

	@Override
	public final void run()
	{
		final var view = this.view;
		final var views = view.views;
		if (views == null)
		{
			return;
		}
		final boolean hidden = this.hidden;
		views.firstValue.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		views.firstSideValue.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		// Values are written even to views just made invisible, so they are current when those
		// views are shown again.
		UCQuoteMeterView.setTextValue(view, views.firstValue, baseColor);
		// Example: hidden=false, flag=true gives INVISIBLE; only hidden=false with flag=false
		// gives VISIBLE.
		final int visibility = (!hidden && !flag) ? View.VISIBLE : View.INVISIBLE;
		views.firstDetail1.setVisibility(visibility);
		views.firstDetail2.setVisibility(visibility);
		views.firstDetail3.setVisibility(visibility);
		views.firstDetail4.setVisibility(visibility);
		UCQuoteMeterView.setTextValue(view, views.firstDetail2, colorIndex);
		views.firstAltValue.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
		UCQuoteMeterView.setTextValue(view, views.firstAltValue, colorLast);
	}
}
