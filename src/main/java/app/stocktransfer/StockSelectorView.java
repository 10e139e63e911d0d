/*
 * Shows a single-choice list of stock codes, using only the left column; the right column is
 * always empty. setItems copies the code of each ColorAware into items and reloads. selectLeft and
 * setSelectedItem record the chosen code in selectedCode. onSelectedView hands that choice to the
 * attached StockTransferFragment3: it looks the code up in the fragment's filteredTargets, makes
 * the match the fragment's selected target when it differs, and queues a CashTransferUpdate on the
 * UI thread.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;

import app.account.ColorAware;
import app.cashtransfer.CashTransferUpdate;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class StockSelectorView extends SelectLayout {

    //properties
    public StockTransferFragment3 fragment = null;
    public final ArrayList items = new ArrayList();
    public String selectedCode = "";


    // ctor
    public StockSelectorView(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    /**
     * items is rebuilt under its own lock, and a null or empty list leaves it empty. Each element
     * must be a ColorAware, or the cast fails.
     */
    public void setItems(ArrayList list) {
        synchronized (items) {
            items.clear();

            if (list != null && list.size() > 0) {
                for (Object object : list) {
                    items.add(((ColorAware)object).code);
                }
            }
        }

        reload();
    }

    public void setSelectedItem(ColorAware bank) {
        selectedCode = bank.code;
        reload();
    }

    @Override
    public final void refresh() {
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
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public final String getLeftText(int position) {
        if (position >= 0 && position < items.size()) {
            return (String) items.get(position);
        }
        return "";
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final boolean isLeftSelected(int position) {
        // An out-of-range position is never selected. Matching compares code strings, so duplicate
        // codes all show as selected.
        if (position >= 0 && position < items.size() && selectedCode.equals(items.get(position))) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isRightSelected(int position) {
        return false;
    }

    @Override
    public final void selectLeft(int position) {
        if (position >= 0 && position < items.size()) {
            selectedCode = (String) items.get(position);
        }
    }

    @Override
    public final void selectRight(int position) {
    }

    @Override
    public final void onSelectedView(View view) {
        if (fragment == null) {
            return;
        }

        String target = selectedCode;

        // With no code chosen in this view, the fragment's current target code is used instead. If
        // both are empty, the lookup is skipped but the update below still runs.
        if (android.support.v4.media.f_2.isNullOrEmpty(target)) {
            target = "";

            if (fragment.selectedTarget != null) {
                target = fragment.selectedTarget.code;
            }
        }

        if (!android.support.v4.media.f_2.isNullOrEmpty(target)) {
            ColorAware target1 = null;

            for (Object targets : fragment.filteredTargets) {
                ColorAware item = (ColorAware) targets;

                if (item != null && item.code.equals(target)) {
                    target1 = item;
                    break;
                }
            }

            if (target1 != null && !target1.equals(fragment.selectedTarget)) {
                fragment.setSelectedTarget((app.account.Target) target1);
            }
        }
        UiUtil.runOnUi(new CashTransferUpdate(2, fragment), fragment.activity);
    }
}
