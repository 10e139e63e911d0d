package app.symbolsearch;

import android.view.View;

/**
 * Action 0 clears the keyword and input; any other action refreshes derivatives or equities by
 * search type, then reruns the current keyword.
 */
public final class NumPadClickListener implements View.OnClickListener
{
	/*
	 * View ctrls
	 */
	public final int action;
	public final SymbolSearchFragment owner;
	public NumPadClickListener(SymbolSearchFragment ctx, int flag)
	{
		action = flag;
		owner = ctx;
	}

	// When click on button
	@Override
	public final void onClick(View view)
	{
		// Clear search
		if(action == 0)
		{
			// Empty keyword and clear search field
			owner.updateSearch("", true);
			if(owner.numPad != null)
				owner.numPad.setInputText("");
		}
		else
		{
			// Refresh the data by search type
			if(owner.isDerivatives())
				owner.sessionState.refreshDerivatives(null, true);
			else owner.sessionState.refreshEquities(null, true);

			// Update search
			owner.updateSearch(owner.keyword, true);
		}
	}
}
