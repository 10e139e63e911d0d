package app.ui5;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** The chart settings panel's two indicator lists (main chart and sub chart). */
public final class ChartSettingHolder {
    public View holder;
    public UITableView primaryList;
    public UITableView secondaryList;

    public ChartSettingHolder() {
    }

    public ChartSettingHolder(Object marker) {
    }
}
