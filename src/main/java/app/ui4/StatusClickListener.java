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
                // Chart settings' keypad: confirm makes the typed number the period of the setting
                // it was opened for (its title: period1 feeds the RSI, period2 to period4 the moving
                // averages), and the chart is drawn with it; cancel changes nothing. Both close it.
                app.widgets.NumPadView2 pad = (app.widgets.NumPadView2) this.target;
                app.ui3.ChartFragment f = pad.host;
                if (f == null) {
                    return;
                }
                int period = view != null && view.getId() == ViewIds.btn_Confirm && pad.value.length() > 0 ? Integer.parseInt(pad.value) : 0;
                if (period > 0) {
                    switch (String.valueOf(pad.title)) {
                        case "rsi": f.period1 = f.keyPad.rsi = period; break;
                        case "ma1": f.period2 = f.keyPad.ma1Period = period; break;
                        case "ma2": f.period3 = f.keyPad.ma2Period = period; break;
                        case "ma3": f.period4 = f.keyPad.ma3Period = period; break;
                        default: break;
                    }
                    f.keyPad.refresh();
                    f.reloadChart();
                }
                if (f.anchoredPopup != null) {
                    f.anchoredPopup.dismiss();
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
