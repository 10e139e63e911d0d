/*
 * Runnable that applies one int value to a view of one of three fragment kinds, chosen by which. A
 * which of 0 sets the visibility of the SystemInfoFragment sync button and its separator, 1 sets
 * the bottom margin of the CaldaLioFragment mainTable, and any other value sets the height of the
 * CashTransferFragment footer view. target must be of the class that matches which, or the cast in
 * run throws ClassCastException. For example, SystemInfoFragment.onResume posts it with which 0
 * and View.GONE or View.VISIBLE.
 */
package app.settings3;

import android.view.View;
import android.widget.RelativeLayout;

import app.caldalio.CaldaLioFragment;
import app.cashtransfer.CashTransferFragment;
import app.data2.DeviceType;
import app.ui6.ViewController;

public final class LayoutUpdater implements Runnable {

    public final int which;
    public final ViewController target;
    public final int value;

    /**
     * The argument order is value, then which: new LayoutUpdater(f, View.GONE, 0) stores value
     * GONE and which 0.
     */
    public LayoutUpdater(ViewController target, int i, int i2) {
        this.which = i2;
        this.target = target;
        this.value = i;
    }

    @Override
    public final void run() {
        View contentView;
        View headerView;
        RelativeLayout.LayoutParams layoutParams;
        switch (this.which) {
            case 0:
                ViewController target2 = this.target;
                int i = this.value;
                SystemInfoFragment systemInfoFragment = (SystemInfoFragment) target2;
                if (systemInfoFragment.syncOrderBookButton != null) {
                    systemInfoFragment.syncOrderBookButton.setVisibility(i);
                }
                if (systemInfoFragment.syncOrderBookSeparator != null) {
                    systemInfoFragment.syncOrderBookSeparator.setVisibility(i);
                    return;
                }
                return;
            case 1:
                ViewController target3 = this.target;
                int i2 = this.value;
                CaldaLioFragment caldaLioFragment = (CaldaLioFragment) target3;
                // Skips popover and full-page fragments; the assignments inside the condition run
                // left to right, so getLayoutParams is only called on a non-null mainTable, and a
                // null result also ends the call.
                if (caldaLioFragment.pageType == DeviceType.Popover || caldaLioFragment.pageType == DeviceType.Full || (contentView = caldaLioFragment.mainTable) == null || (layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams()) == null) {
                    return;
                }
                layoutParams.bottomMargin = i2;
                caldaLioFragment.mainTable.setLayoutParams(layoutParams);
                return;
            default:
                ViewController target4 = this.target;
                int i4 = this.value;
                CashTransferFragment cashTransferFragment = (CashTransferFragment) target4;
                if (cashTransferFragment.pageType == DeviceType.Popover || cashTransferFragment.pageType == DeviceType.Full || (headerView = cashTransferFragment.views.footerView) == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                // Here value is a height in pixels, written to the existing layout params, which
                // are then reapplied.
                layoutParams2.height = i4;
                cashTransferFragment.views.footerView.setLayoutParams(layoutParams2);
                return;
        }
    }
}
