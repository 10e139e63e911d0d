package app.tabs;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.data2.ScreenId;

/** A screen with tabs (a text select view, or a menu of screens): it is told which tab was picked. */
public interface TabsHost {
    void onSelectionChanged(UCTextSelectView view, int index);

    void onMenuItemSelected(ScreenId screenId);
}
