package drawer;

import android.view.View;

/** Told when a side drawer has opened or closed. */
public interface DrawerStateListener {
    void onDrawerOpened(View drawerView);

    void onDrawerClosed(View drawerView);
}
