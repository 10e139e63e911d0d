package menu;

import android.view.MenuItem;

/** Owner of a menu: told when an item is selected and when the items change. */
public interface MenuCallback {

    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuChanged(MenuBuilder menu);
}
