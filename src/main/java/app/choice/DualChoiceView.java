/*
 * Works like DualChoiceSelector, but reports to a RootActivity. setItems fills the left and right
 * lists from map keys 1 and 2 under a lock on this object, picks single mode when no right items
 * remain, posts a UI task on its first call and reloads. onSelectedView passes on only the left
 * choice: it writes leftSelected into the controller's pendingSelection when that already holds a
 * non-negative value, then closes the common popover. The right index is kept to draw that column
 * but is never read by onSelectedView.
 */
package app.choice;

import android.app.Activity;
import android.view.View;

import app.res.RootActivity;
import app.res.ViewUpdateTask2;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DualChoiceView extends SelectLayout {
	/**
	 * While null, choosing an item or calling refresh changes nothing outside this view.
	 */
	public RootActivity controller = null;

	public final ArrayList leftItems = new ArrayList();
	public final ArrayList rightItems = new ArrayList();

	public int leftSelected = 0;
	public int rightSelected = 0;

	public DualChoiceView(Activity anActivity) {
		super(anActivity);
		setMode(SelectMode.Double);
	}

	public void setItems(HashMap itemMap) {
		// A null map, or one with more than two keys, leaves everything unchanged.
		if (itemMap == null || itemMap.size() > 2) {
			return;
		}
		// The loop runs over a copy, so later changes to the caller's map do not reach it.
		final HashMap local = new HashMap(itemMap);
		synchronized (this) {
			leftItems.clear();
			rightItems.clear();
			final Iterator iter = local.keySet().iterator();
			while (iter.hasNext()) {
				final int key = ((Integer) iter.next()).intValue();
				final ArrayList items = (ArrayList) local.get(Integer.valueOf(key));
				switch (key) {
					case 1: {
						leftItems.addAll(items);
						break;
					}
					case 2: {
						rightItems.addAll(items);
						break;
					}
				}
			}
		}

		// No right items, for example a map holding only key 1, gives single mode.
		final SelectMode mode = rightItems.size() == 0 ? SelectMode.Single : SelectMode.Double;
		setMode(mode);

		// The UI task is posted only on the first accepted setItems; every accepted call reloads.
		if (!initialized) {
			initialized = true;
			UiUtil.runOnUi(
					new ViewUpdateTask2(25, this),
					activity);
		}
		reload();
	}

	@Override
	public int getLeftSize() {
		return leftItems.size();
	}

	@Override
	public int getRightSize() {
		return rightItems.size();
	}

	@Override
	public final void selectLeft(int position) {
		// Out-of-range positions, including any position in an empty list, keep the current
		// selection.
		if (position < 0 || position >= leftItems.size()) {
			return;
		}
		if (position != leftSelected) {
			leftSelected = position;
		}
	}

	@Override
	public final void selectRight(int position) {
		if (position < 0 || position >= rightItems.size()) {
			return;
		}
		if (position != rightSelected) {
			rightSelected = position;
		}
	}

	@Override
	public final void onSelectedView(View view) {
		if (controller != null) {
			final int pending = controller.pendingSelection;
			// Integer.MIN_VALUE and other negative values mean nothing is pending, and they are
			// left as they are; for example, 0 becomes leftSelected, while -1 stays -1.
			if (pending != Integer.MIN_VALUE && pending >= 0) {
				controller.pendingSelection = leftSelected;
			}
			controller.dismissCommonPopover();
		}
	}

	@Override
	public final String getLeftText(int position) {
		if (position == Integer.MIN_VALUE) {
			return "";
		}
		return itemText(position, leftItems);
	}

	@Override
	public final String getRightText(int position) {
		if (position == Integer.MIN_VALUE) {
			return "";
		}
		return itemText(position, rightItems);
	}

	@Override
	public final boolean isLeftSelected(int position) {
		if (position == Integer.MIN_VALUE) {
			return false;
		}
		return position == leftSelected;
	}

	@Override
	public final boolean isRightSelected(int position) {
		if (position == Integer.MIN_VALUE) {
			return false;
		}
		return position == rightSelected;
	}

	public final String itemText(int position, ArrayList items) {
		// Returns empty text for a null list, an out-of-range position, or an item that is neither
		// a String nor an Integer.
		if (position == Integer.MIN_VALUE || items == null || position < 0 || position >= items.size()) {
			return "";
		}
		final Object item = items.get(position);

		if (item instanceof String) {
			return (String) item;
		}

		if (item instanceof Integer) {
			return UiUtil.getString((Integer) item);
		}
		return "";
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.5f;
	}

	@Override
	public final void refresh() {
		// Only closes the popover; the lists stay as they are.
		if (controller != null) {
			controller.dismissCommonPopover();
		}
	}
}
