/*
 * Presents two side-by-side lists of IndexInfo entries, the left one taking 0.4 of the width, and
 * lets the user pick one entry from each. Row text comes from each entry's label in the preference
 * language, and the picks are tracked by object identity in leftSelection and rightSelection. When
 * a view is selected, the owning ColumnDialog's popup is closed. Once both sides have a pick,
 * their codes are combined into the dialog's result, and OK is enabled only if the dialog's
 * isValid accepts that result.
 */
package app.list.sections;

import android.app.Activity;
import android.view.View;

import app.model2.IndexInfo;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class DualListPicker extends SelectLayout {
    /**
     * Owning dialog; while it is null, refresh and onSelectedView do nothing.
     */
    public ColumnDialog parentDialog = null;
    public final ArrayList leftItems = new ArrayList();
    public final ArrayList rightItems = new ArrayList();

    /**
     * Chosen entries are compared by reference in isLeftSelected and isRightSelected, so an equal
     * but distinct object in the list does not show as selected.
     */
    public IndexInfo leftSelection = null;
    public IndexInfo rightSelection = null;

    public DualListPicker(Activity activity) {
        super(activity);
        setMode(SelectMode.Double);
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
    public float getLeftWidthRatio() {
        return 0.4f;
    }

    @Override
    public final void refresh() {
        // refresh does not redraw the lists; it only closes the dialog's popup when that popup
        // exists and is showing.
        if (parentDialog != null && parentDialog.popup != null && parentDialog.popup.isShowing()) {
            parentDialog.popup.dismiss();
        }
    }

    @Override
    public final String getLeftText(int position) {
        // A position outside the list gives an empty string instead of throwing.
        if (position >= 0 && position < leftItems.size())
            return ((IndexInfo) leftItems.get(position)).label.format(prefs.language);
        return "";
    }

    @Override
    public final String getRightText(int position) {
        if (position >= 0 && position < rightItems.size())
            return ((IndexInfo) rightItems.get(position)).label.format(prefs.language);
        return "";
    }

    @Override
    public final boolean isLeftSelected(int position) {
        if (position >= 0 && position < leftItems.size()) {
            return leftSelection == leftItems.get(position);
        }
        return false;
    }

    @Override
    public final boolean isRightSelected(int position) {
        if (position >= 0 && position < rightItems.size()) {
            return rightSelection == rightItems.get(position);
        }
        return false;
    }

    @Override
    public final void selectLeft(int position) {
        if (position >= 0 && position < leftItems.size()) {
            // A position outside the list leaves the previous selection unchanged.
            leftSelection = (IndexInfo) leftItems.get(position);
        }
    }

    @Override
    public final void selectRight(int position) {
        if (position >= 0 && position < rightItems.size()) {
            rightSelection = (IndexInfo) rightItems.get(position);
        }
    }

    @Override
    public final void onSelectedView(View v) {
        if (parentDialog != null) {
            IndexInfo left = leftSelection;
            IndexInfo right = rightSelection;
            if (parentDialog.popup != null && parentDialog.popup.isShowing()) {
                parentDialog.popup.dismiss();
            }
            // With only one side chosen, the popup still closes but the dialog's result and OK
            // state stay as they were.
            if (left != null && right != null) {
                parentDialog.result = UiUtil.combine(left.code, right.code);
                parentDialog.updateSelection();
                parentDialog.refreshItems();
                // OK is first enabled and then turned off again if isValid rejects the combined
                // code, so its final state follows the validity of the result.
                parentDialog.setOkEnabled(true);

                // verify now
                if (!parentDialog.isValid(parentDialog.result)) {
                    parentDialog.setOkEnabled(false);
                }
            }
        }
    }
}
