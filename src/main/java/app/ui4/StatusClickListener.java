package app.ui4;

import android.view.View;

import app.data2.QuoteField;
import app.model.ListItem;
import app.res.ViewIds;

/**
 * Click listener of settings rows, the keypad's confirm and cancel keys and the amend page's
 * price boxes: kind picks the target's type and what the click does.
 */
public final class StatusClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public StatusClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 5: {
                // System info page: back goes to the screen that popped it up (as the language
                // and theme pages do).
                app.profile.SystemInfoFragment f = (app.profile.SystemInfoFragment) this.target;
                if (f.menuListener != null) {
                    f.menuListener.onMenuSelected(app.login.MenuItem2.Back);
                }
                return;
            }
            case 11: {
                // Keypad: confirm hands the value to the chart page, cancel drops it.
                app.widgets.NumPadView2 pad = (app.widgets.NumPadView2) this.target;
                if (pad.host == null) {
                    return;
                }
                if (view != null && view.getId() == ViewIds.btn_Confirm) {
                    pad.host.onSubmit(pad.value, null);
                } else {
                    pad.host.onCancel3();
                }
                return;
            }
            case 22: {
                // PIN period: the tapped row's period (seconds, in its tag) becomes the setting.
                app.settings3.PinPeriodSettingFragment f = (app.settings3.PinPeriodSettingFragment) this.target;
                Object tag = view == null ? null : view.getTag();
                if (tag instanceof Long && f.preferences.tradePinPeriod != ((Long) tag).longValue()) {
                    f.preferences.tradePinPeriod = ((Long) tag).longValue();
                    f.preferences.notifyChanged(QuoteField.TradePINPeriod);
                }
                return;
            }
            case 23: {
                // Client extras list: the tapped row becomes the marked one.
                app.settings3.GenericListFragment f = (app.settings3.GenericListFragment) this.target;
                Object tag = view == null ? null : view.getTag();
                if (tag instanceof ListItem) {
                    synchronized (f.items) {
                        for (Object o : f.items) {
                            ((ListItem) o).marked = o == tag;
                        }
                    }
                    f.rebuildRows();
                }
                return;
            }
            case 26:
                // Amend page: the offer box (tag "S") puts its price in the ticket.
                app.trade.amend.AmendOrderFragment.onPriceTagClicked((app.trade.amend.AmendOrderFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
