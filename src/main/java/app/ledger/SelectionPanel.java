/*
 * Single-selection list that shows ItemValue entries in its left side only, leaving the right side
 * empty, and passes the chosen value to a DialogScreen. setItems copies a new list in and reloads;
 * selectLeft records which entry is chosen; onSelectedView then posts a UI update to the host and
 * writes the choice into the host's value field. Reads of items lock the list, the same lock
 * setItems takes.
 */
package app.ledger;

import android.app.Activity;
import android.view.View;

import app.data2.ItemValue;
import app.trade.order.DialogScreen;

import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui.UiUpdateTask;

import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

// region SelectionPanel
public final class SelectionPanel extends SelectLayout {
    public final ArrayList<ItemValue> items;
    public DialogScreen host;
    public ItemValue selectedItem;

    public SelectionPanel(Activity activity) {
        super(activity);
        items = new ArrayList<>();
        host = null;
        selectedItem = null;
        this.setMode(SelectMode.Single);
    }

    public void setItems(ArrayList<ItemValue> data) {
        // Locks the caller's list and then this list, so the copy is not taken while either is
        // changing.
        synchronized (data) {
            synchronized (this.items) {
                this.items.clear();
                if (data.size() > 0) {
                    this.items.addAll(data);
                }
            }
        }
        reload();
    }

    public void setSelectedItem(ItemValue item) {
        selectedItem = item;
        reload();
    }

    @Override
    public final void selectLeft(int position) {
        if (position >= 0 && position < items.size()) {
            // An out-of-range position keeps the earlier selection.
            selectedItem = items.get(position);
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void selectRight(int position) {
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getLeftText(int position) {
        String result = "";
        synchronized (items) {
            if (position >= 0 && position < items.size()) {
                // Out-of-range positions give empty text rather than an exception.
                result = ValueFormatter.displayText(items.get(position));
            }
        }
        return result;
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final boolean isLeftSelected(int position) {
        boolean result = false;
        synchronized (items) {
            if (position >= 0 && position < items.size()) {
                // equals is called on the row's item, so rows drawn before any selection show
                // none selected.
                result = items.get(position).equals(selectedItem);
            }
        }
        return result;
    }

    @Override
    public final boolean isRightSelected(int position) {
        return false;
    }

    @Override
    public float getLeftWidthRatio() {
        // Ratio 1.0 gives the left list the whole ratio, since the right side has no entries.
        return 1.0f;
    }

    @Override
    public final void onSelectedView(View view) {
        // With no host set, selecting does nothing beyond what selectLeft already recorded.
        DialogScreen screen = host;
        if (screen != null) {
            final ItemValue item = selectedItem;

            // The update task is posted on every selection, even when the value below is not
            // changed.
            UiUtil.post(new UiUpdateTask(20, screen), screen.owner);

            // ItemValue.None or the host's current value leaves the host field untouched, so
            // re-picking the same entry does not rewrite its text.
            if ((!item.equals(ItemValue.None)) && (!screen.selectedValue.equals(item))) {
                screen.selectedValue = item;
                screen.setFieldText(screen.views.valueField, ValueFormatter.displayText(item));
            }
        }
    }
}
// endregion
