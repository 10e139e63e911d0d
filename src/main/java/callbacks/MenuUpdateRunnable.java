package callbacks;

import android.view.View;

import java.util.ArrayList;

import app.data2.ScreenId;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

/**
 * Puts the TC shell's bottom menu in step with the screen on top (posted by refreshMenu): an
 * empty item list hides the menu, otherwise it shows the items with the selected one marked.
 */
public final class MenuUpdateRunnable implements Runnable {
    public final RootTCViewCtrl owner;
    public final Boolean isEmpty;
    public final ArrayList items;
    public final ScreenId selected;

    public MenuUpdateRunnable(RootTCViewCtrl owner, Boolean isEmpty, ArrayList items, ScreenId selected) {
        this.owner = owner;
        this.isEmpty = isEmpty;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public void run() {
        UCMenuView menu = (UCMenuView) this.owner.viewRefs.titleLabel;
        if (menu == null) {
            return;
        }
        if (this.isEmpty.booleanValue()) {
            menu.setVisibility(View.GONE);
        } else {
            menu.setMenuItems(this.items, this.selected);
            menu.setVisibility(View.VISIBLE);
        }
    }
}
