/*
 * Single-select list that shows transaction codes, formatted as TranCode values, in its left
 * column and leaves the right column empty. setItems copies the codes in and setSelectedItem marks
 * one; both then reload the view. selectLeft stores a row's code in selectedChoice, and
 * onSelectedView applies that choice to the owner screen.
 */
package app.order.view;

import android.app.Activity;
import android.view.View;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class SelectorAdapter extends SelectLayout {
    /**
     * Must be set by the creator; while it is null, onSelectedView does nothing.
     */
    public OrderScreen owner;

    public final ArrayList choices;
    public String selectedChoice;

    public SelectorAdapter(Activity context) {
        super(context);

        this.owner = null;
        this.choices = new ArrayList();
        this.selectedChoice = null;
        this.setMode(SelectMode.Single);
    }
    public void setItems(ArrayList items) {
        // The copy is made under the list's own lock; a null or empty argument leaves the list
        // empty.
        synchronized (this.choices) {
            this.choices.clear();

            if ((items != null) && (items.size() > 0)) {
                this.choices.addAll(items);
            }
        }

        this.reload();
    }
    public void setSelectedItem(String trCode) {
        this.selectedChoice = trCode;
        this.reload();
    }
    @Override
    public final void onSelectedView(View v) {
        final OrderScreen o = this.owner;

        if (o != null) {
            String s = this.selectedChoice;

            // A choice that is not in owner.transCodes is ignored.
            if ((! android.support.v4.media.f_2.isNullOrEmpty(s)) && o.transCodes.contains(s)) {
                // Reselecting the current code skips the filter and reload work but still posts
                // the task below.
                if (! s.equals(o.selectedTransCode)) {
                    o.selectedTransCode = s;
                    o.updateFilterLabel();
                    o.reloadTransactions();
                }

                UiUtil.runOnUiThread(new androidx.activity.b_2(16, o), o.hostActivity);
            }
        }
    }
    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }
    @Override
    public int getLeftSize() {
        return this.choices.size();
    }
    @Override
    public int getRightSize() {
        return 0;
    }
    @Override
    public final String getLeftText(int index) {
        String s = null;

        if ((index >= 0) && (index < this.choices.size())) {
            s = (String) this.choices.get(index);
        }

        return (! android.support.v4.media.f_2.isNullOrEmpty(s))
               ? ValueFormatter.formatCode(FormatType.TranCode, s)
               : "";
    }
    @Override
    public final String getRightText(int index) {
        return "";
    }
    @Override
    public final boolean isLeftSelected(int index) {
        return (index >= 0) &&
               (index < this.choices.size()) &&
               this.selectedChoice.equals(this.choices.get(index));
    }
    @Override
    public final boolean isRightSelected(int index) {
        return false;
    }
    @Override
    public final void selectLeft(int index) {
        // An out-of-range index keeps the previous choice.
        if ((index >= 0) && (index < this.choices.size())) {
            this.selectedChoice = (String) this.choices.get(index);
        }
    }
    @Override
    public final void selectRight(int index) {}
    @Override
    public final void refresh() {}
}
