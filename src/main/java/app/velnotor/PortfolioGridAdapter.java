/*
 * Two-pane picker whose left items carry a market id and whose right list holds the instruments of
 * the chosen left item, with selections kept as object references. Choosing a left item reloads
 * the right list from the controller's connection state; choosing a right item finds its left item
 * by matching id. onSelectedView hands the chosen instrument to the VelnoTorFragment controller
 * and closes the dialog.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;

import app.model2.ItemState;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class PortfolioGridAdapter extends SelectLayout
{
	public final ArrayList<ItemState> leftItems = new ArrayList<ItemState>();
	public final ArrayList<ItemState> rightItems = new ArrayList<ItemState>();
	/** The same two lists under the names the index screen fills: categories left, their instruments right. */
	public final ArrayList<ItemState> categoryItems = leftItems;
	public final ArrayList<ItemState> instrumentItems = rightItems;
	public VelnoTorFragment portfolioController = null;
	public boolean showLongNames = false;
	public ItemState selectedLeft = null;
	public ItemState selectedRight = null;

	public PortfolioGridAdapter(Activity a)
	{
		super(a);
		setMode(SelectMode.Double);
	}

	@Override
	public int getLeftSize()
	{
		return leftItems.size();
	}

	@Override
	public int getRightSize()
	{
		return rightItems.size();
	}

	@Override
	public float getLeftWidthRatio()
	{
		// Fixed share of the width given to the left list.
		return 0.4f;
	}

	@Override
	public String getLeftText(int item)
	{
		String data = "";
		// Indexes outside the list give an empty string instead of throwing.
		if (item >= 0 && item < leftItems.size()) {
			ItemState item2 = leftItems.get(item);
			data = item2.value.format(prefs.locale);
		}
		return data;
	}

	@Override
	public String getRightText(int item)
	{
		String data = "";
		if (item >= 0 && item < rightItems.size()) {
			ItemState item2 = rightItems.get(item);
			data = item2.formatName(prefs.locale, showLongNames);
		}
		return data;
	}

	@Override
	public boolean isLeftSelected(int item)
	{
		boolean flag = false;
		if (item >= 0 && item < leftItems.size()) {
			ItemState item2 = leftItems.get(item);
			flag = selectedLeft == item2;
		}
		return flag;
	}

	@Override
	public boolean isRightSelected(int item)
	{
		boolean flag = false;
		if (item >= 0 && item < rightItems.size()) {
			ItemState item2 = rightItems.get(item);
			flag = selectedRight == item2;
		}
		return flag;
	}

	@Override
	public void onSelectedView(View view)
	{
		if (portfolioController != null && selectedRight != null) {
			VelnoTorFragment temp = portfolioController;
			ItemState item = selectedRight;
			// Logged-in users always re-request the instrument, even an unchanged one; otherwise a
			// request goes out only when the pick differs from currentInstrument. The dialog is
			// dismissed either way.
			if (temp.isLoggedIn() || !item.equals(temp.currentInstrument)) {
				temp.currentInstrument = item;
				temp.updatePairHeader();
				String ric = temp.currentInstrument != null ? temp.currentInstrument.ric : "";
				if (temp.isLoggedIn())
					temp.setNavigationEnabled(false);
				temp.requestRic(ric);
			}
			temp.dismissDialog();
		}
	}

	@Override
	public void refresh()
	{
		VelnoTorFragment temp = portfolioController;
		if (temp != null)
			temp.dismissDialog();
	}

	@Override
	public void selectLeft(int item)
	{
		if (item >= 0 && item < leftItems.size()) {
			ItemState left = leftItems.get(item);
			// Reselecting the current left item leaves the right list and its selection untouched.
			if (selectedLeft != left) {
				selectedLeft = leftItems.get(item);
				// portfolioController is used without a null check here, so it must be set before
				// a new left item is chosen.
				VelnoTorFragment temp = portfolioController;
				short mktid = selectedLeft.id;
				ArrayList<ItemState> list = null;
				// A market id of zero or below, or no connection state, gives an empty right list;
				// if the new list is empty, selectedRight keeps its previous value.
				if (temp.connectionState != null && mktid > 0)
					list = temp.connectionState.getStockOptionsByMarket(mktid);
				if (list == null)
					list = new ArrayList<ItemState>();
				rightItems.clear();
				rightItems.addAll(list);
				if (list.size() > 0)
					selectedRight = list.get(0);
			}
		}
	}

	@Override
	public void selectRight(int item)
	{
		if (item >= 0 && item < rightItems.size()) {
			ItemState right = rightItems.get(item);
			selectedRight = right;
			final short exchange = right.id;
			ItemState left = null;
			// Linear search for the first left item with the same id; if none matches,
			// selectedLeft becomes null.
			for (ItemState test : leftItems) {
				if (test.id == exchange) {
					left = test;
					break;
				}
			}
			selectedLeft = left;
		}
	}

	public void setSelectedItem(ItemState item)
	{
		ItemState left = null;
		ItemState right = null;
		// A null item falls back to the first entry of each list when both are non-empty and
		// otherwise clears both selections; reload then redraws with the result.
		if (item != null) {
			final short exchange = item.id;
			for (ItemState test : leftItems) {
				if (test.id == exchange) {
					left = test;
					break;
				}
			}
			selectedLeft = left;
		} else if (leftItems.size() > 0 && rightItems.size() > 0) {
			selectedLeft = leftItems.get(0);
			item = rightItems.get(0);
		} else {
			selectedLeft = left;
			item = right;
		}
		selectedRight = item;
		reload();
	}

}
