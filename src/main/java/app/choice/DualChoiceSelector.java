/*
 * Backs a two-column picker whose left and right lists come from a map keyed 1 and 2, and hands
 * the chosen indices to an InfobarFragment controller. setItems rebuilds both lists under a lock
 * on this object, switches to single mode when the right list ends up empty, posts a UI task on
 * its first call only, then reloads. selectLeft and selectRight keep a position only when it lies
 * inside its list. onSelectedView copies both indices into the controller, applies them and closes
 * the popover.
 */
package app.choice;

import android.app.Activity;
import android.view.View;

import app.res.ViewUpdateTask2;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class DualChoiceSelector extends SelectLayout {
	/**
	 * While null, onSelectedView and refresh do nothing.
	 */
	public InfobarFragment controller = null;

	/**
	 * Filled from map key 1 (left) and key 2 (right); each item should be a String or an Integer,
	 * and any other item shows as empty text.
	 */
	public final ArrayList leftItems = new ArrayList();
	public final ArrayList rightItems = new ArrayList();

	/**
	 * Start at 0 and change only through selectLeft and selectRight, so setItems leaves them as
	 * they were.
	 */
	public int leftSelected = 0;
	public int rightSelected = 0;

	public DualChoiceSelector(Activity anActivity) {
		super(anActivity);
		setMode(SelectMode.Double);
	}

	public void setItems(HashMap itemMap) {
		// A null map, or one with more than two keys, is ignored and leaves the lists, mode and
		// selection unchanged.
		if (itemMap == null || itemMap.size() > 2) {
			return;
		}
		// Iterating a copy keeps the loop independent of later changes to the caller's map.
		final HashMap local = new HashMap(itemMap);
		synchronized (this) {
			leftItems.clear();
			rightItems.clear();
			final Iterator iter = local.keySet().iterator();
			while (iter.hasNext()) {
				final int key = ((Integer) iter.next()).intValue();
				final ArrayList items = (ArrayList) local.get(Integer.valueOf(key));
				// Other keys are skipped, so a map {1: [a, b], 3: [c]} fills only the left list.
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

		// Decided after both lists are rebuilt: a map holding only key 1 gives single mode.
		final SelectMode mode = rightItems.size() == 0 ? SelectMode.Single : SelectMode.Double;
		setMode(mode);

		// initialized and activity come from SelectLayout.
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
		// Negative or too-large positions, and every position while the list is empty, keep the
		// current selection.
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
			final int left = leftSelected;
			final int right = rightSelected;
			// only a selection that is already in use gets replaced
			final int currentLeft = controller.leftSelectedIndex;
			// For example, a controller value of -1 stays -1, while a value of 0 becomes
			// leftSelected.
			if (currentLeft != Integer.MIN_VALUE && currentLeft >= 0) {
				controller.leftSelectedIndex = left;
			}
			final int currentRight = controller.rightSelectedIndex;
			if (currentRight != Integer.MIN_VALUE && currentRight >= 0) {
				controller.rightSelectedIndex = right;
			}
			// Both indices are written before applySelection runs, so it sees them as a pair.
			controller.applySelection();
			controller.dismissPopover();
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
		// Compares against the stored index only; the position is not range-checked here.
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

	/**
	 * A null list, an out-of-range position or an item that is neither String nor Integer gives
	 * empty text; for example, position 2 of a two-item list gives "". Integer items go to
	 * UiUtil.getString.
	 */
	public final String itemText(int position, ArrayList items) {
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
		// Only closes the controller's popover; the lists are not reloaded.
		if (controller != null) {
			controller.dismissPopover();
		}
	}
}
