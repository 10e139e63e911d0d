package app.dralatra;

import android.support.v4.media.f_2;
import android.view.View;

import app.quote.Quote2;

/**
 * One listener per action button. actionId chooses the behaviour, and the tag of the clicked view
 * carries the order data.
 */
public final class ActionClickListener implements View.OnClickListener
{
	public final int actionId;
	public final DralaTraView owner;
	
	public ActionClickListener(DralaTraView owner, int actionId)
	{
		this.actionId = actionId;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view)
	{
		int actionId = this.actionId;
		final DralaTraView owner = this.owner;
		String cached;
		switch (actionId)
		{
			// Action 0 opens the related symbol of the shown quote. Without a quote, cached stays
			// null and is passed to f_2.isNullOrEmpty.
			case 0:
				final Quote2 quote = owner.quote;
				cached = null;
				if (quote != null) {cached = quote.relatedSymbol;}
				if (!f_2.isNullOrEmpty(cached))
				{
					// The selection is recorded before loading, so the owner already holds the new
					// symbol during the load.
					owner.pendingText = cached;
					owner.requestItem(cached, 2);
				}
				break;
			default:
				// Every action other than 0 places an order from the clicked view.
				DralaTraView.onBidAskClicked(owner, view);
				break;
		}
	}
}
