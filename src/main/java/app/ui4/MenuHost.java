package app.ui4;

import android.widget.ActionMenuView;

/** Presenter of a menu bar's overflow menu: shows the overflow items of the menu view it serves. */
public class MenuHost {
    public final ActionMenuView menuView;

    public MenuHost(ActionMenuView menuView) {
        this.menuView = menuView;
    }

    /** Opens the overflow menu; false when there is nothing to show. */
    public boolean showMenu() {
        return menuView != null && menuView.showOverflowMenu();
    }
}
