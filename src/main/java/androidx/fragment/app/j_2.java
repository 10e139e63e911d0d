package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LoginFragment;
import app.quote.list.TicketConfirmRow;
import app.settings2.AppConfig;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import tradehistory.TradeHistoryFragment;

import java.util.ArrayList;

/**
 * Posted UI step with one value, chosen by kind: 1 the side filter's labels, 2 a theme change,
 * 3 showing the active container, 4 a fundamentals section change, 5 a transaction row's
 * detail, 6 a confirm row's value. target's type is fixed by the kind.
 */
public final class j_2 implements Runnable {

    public final Object target;
    public final Object value;
    public final int kind;

    public j_2(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    static void redraw(View v) {
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                TradeHistoryFragment history = (TradeHistoryFragment) target;
                UCTextSelectView select = history.views.viewBuySellSelect;
                if (select != null) {
                    select.setSelections((ArrayList<String>) value);
                }
                return;
            }
            case 2: {
                LoginFragment login = (LoginFragment) target;
                login.onSettingLoaded(((AppConfig) value).theme);
                return;
            }
            case 3: {
                ViewGroup container = (ViewGroup) value;
                if (container != null) {
                    container.setVisibility(View.VISIBLE);
                    container.bringToFront();
                }
                return;
            }
            case 4:
                // The section (None when logged out) is shown: the screen is laid out for it.
                redraw(((Fragment) target).getView());
                return;
            case 5:
                // target is the row (a BaseRowView, not a view): its row view is redrawn.
                redraw(((app.table.BaseRowView) target).rowView);
                return;
            case 6: {
                TextView label = (TextView) ((TicketConfirmRow) target).rowHolder.c;
                if (label != null) {
                    label.setText((String) value);
                }
                return;
            }
            default:
                return;
        }
    }
}
