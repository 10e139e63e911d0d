package app.ui4;

import android.content.DialogInterface;
import android.view.View;

import app.login.WorkspaceFragment;
import app.res.AppContext;
import app.res.RootActivity;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/**
 * Click handler shared by several screens; kind picks what the click does and the type target
 * must have. 2: the TC shell's slide-menu backdrop closes the side menu. 12, 17: a close or cancel
 * button closes its screen. 14: the workspace layout button opens the layout choice. 28: a query
 * button reloads its screen. 8: as a dialog button, closes the dialog. Other kinds (the buttons
 * whose screens handle them in their own listeners) do nothing here.
 */
public final class ClickHandler implements View.OnClickListener, DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 2:
                ((RootTCViewCtrl) this.target).setSideMenu(null, false);
                break;
            case 12:
            case 17:
                ((WorkspaceFragment) this.target).navigateBack();
                break;
            case 14: {
                AppContext app = AppContext.INSTANCE;
                RootActivity root = app != null ? app.rootActivity : null;
                if (root != null) {
                    root.resetDrawerPanel();
                }
                break;
            }
            case 28:
                ((WorkspaceFragment) this.target).onUpdated();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
