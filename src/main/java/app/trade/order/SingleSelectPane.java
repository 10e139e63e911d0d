/*
 * Drives a single-selection list of BSType values in which only the left column is used, filled
 * from listItems and labelled through ValueFormatter.formatBsType, while the right side is always
 * empty. When a view is picked, the chosen value is pushed into the owning DialogScreen. The form
 * is refreshed only if the value changed, and a refresh task is posted either way.
 */
package app.trade.order;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import app.data2.BSType;
import app.data2.DeviceType;
import form.OrderFormViews;
import app.res.ViewRefreshTask;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;
import app.text.UiUtil;
import app.text.ValueFormatter;

import java.util.ArrayList;

public final class SingleSelectPane extends SelectLayout {
    public DialogScreen fragment = null;
    public final ArrayList listItems = new ArrayList();
    /**
     * Starts as BSType.None; isLeftSelected compares it with list entries by reference (==), not
     * with equals.
     */
    public BSType selected = BSType.None;

    public SingleSelectPane(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    /**
     * Out-of-range indexes answer false; the bounds check and the read happen under the list's
     * lock, so setItems cannot clear the list between them.
     */
    @Override
    public final boolean isLeftSelected(int n) {
        boolean isSelected;
        synchronized (this.listItems) {
            isSelected = n >= 0 && n < this.listItems.size() && this.selected == this.listItems.get(n);
        }
        return isSelected;
    }

    @Override
    public final boolean isRightSelected(int n) {
        return false;
    }

    @Override
    public int getLeftSize() {
        return this.listItems.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    /**
     * Out-of-range indexes yield an empty label rather than throwing.
     */
    @Override
    public final String getLeftText(int n) {
        if (n >= 0) {
            if (n < this.listItems.size()) {
                return ValueFormatter.formatBsType((BSType) this.listItems.get(n), false);
            }
        }
        return "";
    }

    @Override
    public final String getRightText(int n) {
        return "";
    }

    /**
     * Indexes outside the list leave the current selection unchanged.
     */
    @Override
    public final void selectLeft(int n) {
        if (n >= 0) {
            if (n < this.listItems.size()) {
                this.selected = (BSType) this.listItems.get(n);
            }
        }
    }

    @Override
    public final void selectRight(int n) {
    }

    /**
     * Does nothing without a fragment or a selection. A value that differs from the form's, or any
     * value when the form has none, is written to the form, announced with onBsTypeChanged and
     * followed by refreshForm. The refresh task with code 27 is posted even when the value was
     * unchanged.
     */
    @Override
    public final void onSelectedView(View view) {
        DialogScreen orderSellForm = this.fragment;
        if (orderSellForm != null) {
            BSType orderType = this.selected;
            if (orderType != null) {
                BSType current = orderSellForm.bsType;
                if (current == null || !orderType.equals(current)) {
                    orderSellForm.bsType = orderType;
                    orderSellForm.onBsTypeChanged();
                    DeviceType pageType = orderSellForm.pageType;
                    boolean phoneLayout = pageType == DeviceType.Phone || pageType == DeviceType.Half;
                    OrderFormViews formViews = orderSellForm.formViews;
                    if (phoneLayout) {
                        ImageButton iconButton = formViews.iconButton;
                    } else {
                        Button okButton = formViews.okButton;
                    }
                    orderSellForm.refreshForm();
                }
                UiUtil.post(new ViewRefreshTask(27, orderSellForm), orderSellForm.activity);
            }
        }
    }

    /**
     * Replaces the whole list with the given entries, and null or empty input leaves it empty. The
     * selection is not touched, so it may no longer match any entry.
     */
    public void setItems(ArrayList arrayList) {
        synchronized (this.listItems) {
            this.listItems.clear();
            if (arrayList != null && arrayList.size() > 0) {
                this.listItems.addAll(arrayList);
            }
        }
        reload();
    }

    /**
     * Stores the value without checking it against listItems, then reloads so the marking follows
     * it.
     */
    public void setSelectedItem(BSType orderType) {
        this.selected = orderType;
        reload();
    }

    @Override
    public final void refresh() {
    }
}
