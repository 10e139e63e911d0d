/*
 * Backs a single-selection picker whose left column lists string items and whose right column is
 * always empty. The owning StockTransferFragment3 is set through the public owner field.
 * selectLeft records the tapped string, and onSelectedView commits it to the owner's payee,
 * refreshing the owner's label only when the value changes, then posts a UiTask for the owner.
 * setItems and setSelectedItem replace the data and call reload so the layout redraws.
 */
package app.stocktransfer;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;

import app.stocksearch2.UiTask;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class SingleSelectList extends SelectLayout {
    public StockTransferFragment3 owner;
    /**
     * Replaced as a whole under its own lock by setItems.
     */
    public final ArrayList items;
    public String selectedItem;

    @Override
    public final void selectLeft(int index) {
        // Out-of-range indexes are ignored, leaving the previous selection.
        if (index >= 0) {
            ArrayList list = this.items;
            if (index < list.size()) {
                this.selectedItem = (String) list.get(index);
            }
        }
    }

    @Override
    public final void onSelectedView(View v) {
        StockTransferFragment3 owner = this.owner;
        if (owner != null) {
            String item = this.selectedItem;
            // With nothing selected the owner's current payee is used, so the comparison below
            // finds no change.
            if (f_2.isNullOrEmpty(item)) {
                item = owner.payee;
            }

            // A null or empty choice, or one equal to the current payee, skips the assignment and
            // the label refresh.
            if (!f_2.isNullOrEmpty(item) && !item.equals(owner.payee)) {
                owner.payee = item;
                owner.updatePayeeLabel();
            }

            // Posted whenever an owner is set, whether or not the payee changed.
            UiUtil.runOnUi(new UiTask(owner, 4), owner.activity);
        }
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public final String getLeftText(int index) {
        if (index >= 0) {
            ArrayList list = this.items;
            if (index < list.size()) {
                return (String) list.get(index);
            }
        }

        return "";
    }

    @Override
    public final boolean isLeftSelected(int index) {
        if (index >= 0) {
            ArrayList list = this.items;
            // Compares by string equality, so duplicate strings in the list all show as selected.
            if (index < list.size() && this.selectedItem != null && this.selectedItem.equals(list.get(index))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void selectRight(int index) {
    }

    @Override
    public final String getRightText(int index) {
        return "";
    }

    @Override
    public final boolean isRightSelected(int index) {
        return false;
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final void refresh() {
    }

    public void setSelectedItem(String item) {
        this.selectedItem = item;
        this.reload();
    }

    public void setItems(ArrayList list) {
        synchronized (this.items) {
            this.items.clear();
            // A null or empty list just clears the items.
            if (list != null && list.size() > 0) {
                this.items.addAll(list);
            }
        }

        this.reload();
    }

    public SingleSelectList(Activity activity) {
        super(activity);
        this.owner = null;
        this.items = new ArrayList();
        this.selectedItem = null;
        // Single mode is set once here and not changed by this class.
        this.setMode(SelectMode.Single);
    }
}
