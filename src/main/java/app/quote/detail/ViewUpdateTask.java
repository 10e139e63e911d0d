/*
 * Runnable that applies one deferred UI update to one of several screens, chosen by updateKind and
 * built from three values fixed at construction. run casts target to the screen type that
 * updateKind names, then enables, shows, hides or relabels that screen's views from the boolean
 * flag, skipping any view reference that is null. Kinds 0 to 5 each name one screen, and any other
 * value falls to the ticket screen. A kind paired with a target of another type fails with
 * ClassCastException.
 */
package app.quote.detail;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;

import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferViews;
import app.login.WorkspaceFragment;
import app.order.ui.OrderInputFragment;
import app.order.ui.OrderPanel;
import app.quote.list.InputViews;
import app.quote.list.TicketFragment;
import app.res.StringIds;
import app.rightsub2.NumPadHolder;
import app.rightsub2.RightSubFragment;
import app.text.UiUtil;
import app.albetia.LoginBaseFragment;
import app.albetia.LoginViewHolder;
import app.ui6.DataListener;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * All inputs are final fields, so run reads the same kind, target and flag each time it runs.
 */
public final class ViewUpdateTask implements Runnable {
    // Selects which screen the target is and which views get updated
    public final int updateKind;
    /**
     * Cast in run to the type that updateKind expects: QuoteHKFragment, LoginBaseFragment,
     * CashTransferFragment, OrderInputFragment, OrderPanel, RightSubFragment, or TicketFragment
     * for any other kind.
     */
    public final DataListener target;
    /**
     * Its meaning depends on the kind: refreshing state for 0, activation for 1, a flag that
     * disables the inputs when true for 2, visibility for 3, enabling and visibility for 4 and 5,
     * and contract versus share labels for the rest.
     */
    public final boolean enabled;

    @Override
    public final void run() {
        boolean loggedIn;
        QuoteHKFragment quoteFragment;
        int boughtSelected;
        CustEditText custEditText;
        int position = this.updateKind;
        Object obj = this.target;
        boolean z = this.enabled;

        switch (position) {
            case 0:
                quoteFragment = (QuoteHKFragment) obj;
                // The swipe layout may be unbound, but the overlay is still toggled from the flag
                // either way.
                if (quoteFragment.views.swipeRefreshLayout != null) {
                    loggedIn = quoteFragment.isLoggedIn();
                    // Pull-to-refresh is allowed only while logged in, while the spinner simply
                    // follows the flag.
                    quoteFragment.views.swipeRefreshLayout.setEnabled(loggedIn);
                    quoteFragment.views.swipeRefreshLayout.setRefreshing(z);
                }
                quoteFragment.setOverlayVisible(z);
                break;
            case 1:
                if (((LoginBaseFragment) obj).views != null) {
                    LoginViewHolder loginViewHolder2 = ((LoginBaseFragment) obj).views;
                    loginViewHolder2.switchButton.setActivated(z);
                    // The current drawable is read after activation, so it belongs to the new
                    // state; this assumes the button's drawable is a StateListDrawable.
                    Drawable drawable2 = ((StateListDrawable) ((LoginBaseFragment) obj).views.switchButton.getDrawable()).getCurrent();
                    if (drawable2 instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable2).start();
                    }
                }
                break;
            case 2:
                // Becomes 1 when a selection exists, else 0. Each input and the submit button is
                // enabled only when the flag is false and this is 1: with the flag false and a
                // selection set they are enabled, and with the flag true all are disabled.
                boughtSelected = (((CashTransferFragment) obj).selection != null) ? 1 : 0;
                CashTransferViews transferViews = ((CashTransferFragment) obj).views;
                CustEditText editText = transferViews.amountEdit;
                if (editText != null) {
                    editText.setEnabled(!z && boughtSelected != 0);
                }
                if ((editText = transferViews.accountEdit) != null) {
                    editText.setEnabled(!z && boughtSelected != 0);
                }
                if ((editText = transferViews.remarkEdit) != null) {
                    editText.setEnabled(!z && boughtSelected != 0);
                }
                View dummy = transferViews.submitButton;
                if (dummy != null) {
                    dummy.setEnabled(!z && boughtSelected != 0);
                }
                // The empty view and the list container always show opposite states: zero records
                // make the empty view visible and the list gone.
                boolean hasRecords = ((CashTransferFragment) obj).records.size() > 0;
                View radioButton = transferViews.emptyView;
                if (radioButton != null) {
                    radioButton.setVisibility(hasRecords ? View.GONE : View.VISIBLE);
                }
                if ((radioButton = transferViews.listContainer) != null) {
                    radioButton.setVisibility(hasRecords ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                CustEditText custEditText2 = (CustEditText) ((OrderInputFragment) obj).views.inputEdit;
                if (custEditText2 != null) {
                    // INVISIBLE rather than GONE keeps the field's space in the layout when it is
                    // hidden.
                    custEditText2.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
                }

                ((OrderInputFragment) obj).applyMode(((OrderInputFragment) obj).currentMode);
                break;
            case 4:
                View buyItem = ((OrderPanel) obj).cells.buyButton;
                if (buyItem != null) {
                    // Both enabling and visibility follow the flag, and INVISIBLE keeps the
                    // button's space in the layout.
                    buyItem.setEnabled(z);
                    buyItem = ((OrderPanel) obj).cells.buyButton;
                    buyItem.setVisibility(z ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case 5:
                custEditText = ((RightSubFragment) obj).views.qtyEdit;
                if (custEditText != null) {
                    // Each of the four views is enabled only when both the flag and allowRight are
                    // true, and each one is skipped when unbound.
                    custEditText.setEnabled(z && ((RightSubFragment) obj).allowRight);
                }

                NumPadHolder padHolder = ((RightSubFragment) obj).views;
                View closeButton = padHolder.actionButton;
                if (closeButton != null) {
                    closeButton.setEnabled(z && ((RightSubFragment) obj).allowRight);
                }

                View container = padHolder.container;
                if (container != null) {
                    container.setEnabled(z && ((RightSubFragment) obj).allowRight);
                }

                View panel = padHolder.divider;
                if (panel != null) {
                    panel.setEnabled(z && ((RightSubFragment) obj).allowRight);
                }
                break;
            // Refreshes the input mode, side buttons, charts and lot pad before the quantity field
            // and tab are relabelled.
            default:
                ((TicketFragment) obj).setInputMode(((TicketFragment) obj).inputMode);
                ((TicketFragment) obj).updateSideButtons();
                ((TicketFragment) obj).setModeAndLoadCharts(true);
                ((TicketFragment) obj).setupLotPad();
                InputViews inputViews = ((TicketFragment) obj).views;
                CustEditText qtyEdit = inputViews.qtyEdit;
                if (qtyEdit != null) {
                    // A true flag captions the field as contracts with an empty placeholder; a
                    // false flag captions it as shares with the quantity placeholder.
                    qtyEdit.setCapText(z ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.LBL_SHARE);
                    inputViews.qtyEdit.setPlaceHolder(z ? "" : UiUtil.getString(StringIds.LBL_QTY));
                }

                Button tabQtyButton = inputViews.qtyTabButton;
                // The static sAutoRefresh flag wins: while it is set the tab reads as lot whatever
                // the flag, and otherwise it reads contracts or shares as the field does.
                if (tabQtyButton != null) {
                    ((TicketFragment) obj).setTextFromResource(tabQtyButton, WorkspaceFragment.sAutoRefresh
                            ? StringIds.BTN_TAB_LOT
                            : z ? StringIds.LBL_NUM_OF_CONTRACT_S : StringIds.BTN_TAB_SHARE);
                }
                break;
        }
    }

    /**
     * The arguments come as target, flag and kind, which is not the order the fields are declared
     * in.
     */
    public ViewUpdateTask(DataListener object, boolean z, int i) {
        updateKind = i;
        target = object;
        enabled = z;
    }
}
