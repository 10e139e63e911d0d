package app.split;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.data2.ColorTheme;
import app.data2.ScreenId;
import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.navigation.NavigationParams;
import app.options.OptionsFragment;
import app.settings2.TradeSessionState;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

/**
 * Single-select list of derivative codes on the left; the right side is always empty and ignores
 * selection.
 */
public final class SplitListAdapter extends SelectLayout
{
	/**
	 * Adapter data fields
	 */
	public final TradeSessionState dataManager = TradeSessionState.getInstance();

	/**
	 * UI view ctrl
	 */
	public OptionsFragment owner = null;

	/**
	 * Constructor
	 */
	public SplitListAdapter(Activity ctx)
	{
		// Init super
		super(ctx);

		// Init Left/Right select
		super.setMode(SelectMode.Single);
	}

	// When a underlying is selected
	@Override
	public final void selectLeft(int position)
	{
		// A position past the end yields a null source instead of throwing.
		DerivativeCode src = (position < items.size()) ? items.get(position) : null;
		FuturesBucket tabData = dataManager.findFuturesBucket(src, true);
		NavigationParams params = new NavigationParams();
		params.data = tabData;
		// Requires owner to be set before any selection; it starts null.
		owner.navigateToByTabId(ScreenId.Options, params);

		// Close the popup dialog if shown
		Dialog dialog = owner.popupDialog;
		// Dismisses the popup only when one exists and is on screen.
		if(dialog != null && dialog.isShowing())
			owner.popupDialog.dismiss();
	}

	// When a option series is selected
	@Override
	public final void selectRight(int position)
	{
		// Do NOTHING
	}

	// Get text in left
	@Override
	public final String getLeftText(int i)
	{
		DerivativeCode src = (i < items.size()) ? items.get(i) : null;
		FuturesBucket tabData = dataManager.findFuturesBucket(src, true);
		// Shows an empty string when no bucket is found for the code.
		return (tabData != null) ? tabData.displayName.get(prefs.language) : "";
	}

	// No text in right
	@Override
	public final String getRightText(int i) { return ""; }

	/**
	 * With left/right data
	 */
	public boolean autoSelect = true;
	public DerivativeCode selected = null;
	public final ArrayList<DerivativeCode> items = new ArrayList<DerivativeCode>();

	// Set left/right
	public final void setItems(ArrayList<DerivativeCode> data)
	{
		// Items are copied without duplicates, keeping first-seen order; null or empty data leaves
		// the list empty.
		synchronized(items)
		{
			items.clear();
			if(data != null && data.size() > 0)
				for(DerivativeCode src : data)
					if(!items.contains(src))
						items.add(src);
		}

		// Update current search
		if(autoSelect && (selected == null || !selected.isValid()))
			selected = (items.size() > 0) ? items.get(0) : null;

		// reload
		this.refreshList();
	}

	// Check the current position of left/right
	@Override
	public final boolean isLeftSelected(int position)
	{
		// Positions outside the list, negative included, are never reported as selected.
		return ((position >= 0) && (position < items.size())) ?
				items.get(position).equals(selected) : false;
	}
	@Override
	public final boolean isRightSelected(int position)
	{
		return false;
	}
	@Override
	public int getLeftSize()
	{
		return items.size();
	}
	@Override
	public int getRightSize()
	{
		return 0;
	}

	// Get the view percentage in left/right
	@Override
	public float getLeftWidthRatio()
	{
		// The left column takes half the width.
		return 0.5f;
	}

	// On view selected
	@Override
	public final void onSelectedView(View view)
	{
		// Do NOTHING
	}

	// refresh the list
	public final void refreshList()
	{ super.reload(); }

	// Data list re-load
	@Override
	public final void reload()
	{
		super.reload();
	}

	// Refresh
	@Override
	public final void refresh()
	{
		// Do NOTHING
	}

	// Apply style at new skin
	@Override
	public final void applyStyle(ColorTheme theme)
	{
		// Call apply style
		super.applyStyle(theme);
	}
}
