/*
 * Routes a click by the action code given at construction. Action 0 loads the owner's transCodes
 * into its code selector, marks the selected code and shows the code popup sized to the list. Any
 * other action refreshes the owner's data unless it is already loading.
 */
package app.order.view;

import android.view.View;

import java.util.ArrayList;

public final class OwnerClickListener implements View.OnClickListener {
    public final int action;

    public final OrderScreen owner;

    public OwnerClickListener(OrderScreen owner, int action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
        case 0:
            do {
                final OrderScreen o = this.owner;
                int tmpHeight = 0;

                // Does nothing until both the selector and the popup exist.
                if ((o.codeSelector != null) && (o.codePopup != null)) {
                    ArrayList trCodeList = o.transCodes;

                    // Height is 35 per code plus 12, so three codes give 117; the width stays 310.
                    tmpHeight += (trCodeList.size() * 35) + 12;

                    o.codeSelector.setItems(trCodeList);
                    o.codeSelector.setSelectedItem(o.selectedTransCode);

                    o.codePopup.setSize(310, tmpHeight);
                    o.codePopup.show();
                }
            } while (false);
            break;
        default:
            if (! this.owner.loading) {
                this.owner.refreshData(true);
            }

            break;
        }
    }
}
