/*
 * Toggles visibility or enabled state on one of four kinds of target, chosen by kind. 0 means a
 * UCPriceChgViewV2 menu, 1 a QuoteMeterFragment remark area, 2 an OrderScreen options container,
 * and any other value a RightSubFragment's input controls. target is cast to the type that kind
 * names, so a mismatched pair throws ClassCastException when the task runs.
 */
package app.quote.view;

import android.view.View;
import android.widget.RelativeLayout;

import app.order.view.OrderScreen;
import app.rightsub2.RightSubFragment;
import app.settings3.QuoteMeterFragment;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class ViewUpdateTask implements Runnable
{
	public final Object                                                    target;
	public final boolean                                                   enabled;
	// selects which kind of target run() updates
	public final int                                                       kind;

	public ViewUpdateTask(Object target, boolean enabled, int kind)
	{
		this.kind = kind;
		this.target = target;
		this.enabled = enabled;
	}

	@Override
	public final void run()
	{
		switch (kind)
		{
		case 0:
		{
			final var wv = (UCPriceChgViewV2) target;
			final var fragment = wv.views;
			if (fragment != null)
			{
				// The flag is stored on the view and compared first, so asking for the state it
				// already has does no view work.
				if (wv.menuVisible != enabled)
				{
					wv.menuVisible = enabled;
					final var view = fragment.menuView;
					if (view != null)
					{
						view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}
			break;
		}
		case 1:
		{
			final var fragment = (QuoteMeterFragment) target;
			final var views = fragment.views;
			if (views != null)
			{
				// enabled=true swaps the remark title and text for the exceed-limit view, and
				// false shows the remark again; either way the remark text is looked up by the
				// data manager's remarkKey.
				views.remarkTitleView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
				views.remarkView.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
				views.exceedLimitView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
				final var remarkTipText = fragment.userSettings.labels.textFor(fragment.dataManager.remarkKey);
				if (views.remarkView != null)
				{
					views.remarkView.setText(remarkTipText);
				}
			}
			break;
		}
		case 2:
		{
			final var container = ((RelativeLayout) ((OrderScreen) target).viewHolder.optionsContainer);
			if (container != null)
			{
				// GONE, unlike the INVISIBLE used in the other cases, also frees the container's
				// layout space.
				container.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
			break;
		}
		default:
		{
			// Handles every kind except 0, 1 and 2, for example 3 or -1. Each control is enabled
			// only when enabled and the fragment's allowRight are both true, and absent controls
			// are skipped.
			final var fragment = ((RightSubFragment) target);
			final var views = fragment.views;
			{
				if (views.qtyEdit != null)
				{
					views.qtyEdit.setEnabled(enabled && fragment.allowRight);
				}
				if (views.actionButton != null)
				{
					views.actionButton.setEnabled(enabled && fragment.allowRight);
				}
				if (views.container != null)
				{
					views.container.setEnabled(enabled && fragment.allowRight);
				}
				if (views.divider != null)
				{
					views.divider.setEnabled(enabled && fragment.allowRight);
				}
			}
			break;
		}
		}
	}
}
