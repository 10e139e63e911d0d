package app.tabs;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/** A screen with a row of tabs (a text select view): it is told which tab was picked. */
public interface TabsHost {
    void onSelectionChanged(UCTextSelectView view, int index);
}
