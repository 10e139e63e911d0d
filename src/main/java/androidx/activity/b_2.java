package androidx.activity;

import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.x_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.login.WorkspaceFragment;
import app.rightsub2.TicketConfirmRow;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import equity.ah.EquityAhFragment;

/**
 * Runs one of the app's posted UI steps, chosen by kind, on target (whose type the kind fixes; a
 * mismatch throws ClassCastException): closing a screen's popover, showing a confirm row's
 * title, reloading a table, hiding the keyboard after an edit, or laying a screen out again once
 * its values are in place.
 */
public final class b_2 implements Runnable {

    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    static void redraw(Fragment f) {
        View v = f.getView();
        if (v != null) {
            v.requestLayout();
            v.invalidate();
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                // A login's routes are known: the menu shows the trade entries with them,
                // the login screen closes and the screen asked for shows.
                RootTCViewCtrl shell = (RootTCViewCtrl) target;
                UCMenuView menu = (UCMenuView) shell.viewRefs.titleLabel;
                if (menu != null) {
                    menu.refreshContent();
                }
                app.data2.ScreenId next = shell.loginTarget;
                app.data2.ScreenId top = shell.currentScreen();
                if (top == app.data2.ScreenId.LoginEquity || top == app.data2.ScreenId.LoginDerivatives
                        || top == app.data2.ScreenId.LoginStockOpts)
                    shell.onLoginClosed(shell.loginFragment2F);
                shell.loginTarget = app.data2.ScreenId.None;
                shell.navigate(next, shell.loginTargetRecord);
                x_2.currentClientLater();
                return;
            }
            case 8:
                ((EquityAhFragment) target).reloadData();
                return;
            case 12: {
                Object popover = ((WorkspaceFragment) target).popover;
                if (popover instanceof DialogFragment && ((DialogFragment) popover).isAdded()) {
                    ((DialogFragment) popover).dismissAllowingStateLoss();
                }
                return;
            }
            case 17: {
                TicketConfirmRow row = (TicketConfirmRow) target;
                TextView title = (TextView) row.viewHolder.b;
                if (title != null) {
                    title.setText(row.label);
                }
                return;
            }
            case 19: {
                // The quantity edit ended: the keyboard goes away.
                WorkspaceFragment f = (WorkspaceFragment) target;
                f.hideKeyboard(f.getView());
                return;
            }
            case 6:
            case 7:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 18:
                redraw((Fragment) target);
                return;
            default:
                return;
        }
    }
}
